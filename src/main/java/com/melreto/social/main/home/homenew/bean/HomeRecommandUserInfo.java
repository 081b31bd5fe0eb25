/*
 * Holds one recommended user for a home list. The follow flag is the only field with a setter, so
 * a follow tap updates it in place while the id, avatar, name, signature and auth flag stay as
 * created.
 */
package com.melreto.social.main.home.homenew.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class HomeRecommandUserInfo implements AutoType, Serializable {

    private int id;
    private String avatar;
    private String nickName;
    private String signature;
    private boolean auth;
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

}
