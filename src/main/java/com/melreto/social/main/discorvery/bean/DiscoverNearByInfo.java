/*
 * Holds one nearby user for a discovery list: user id, avatar, nickname, signature, fan count,
 * dis, and the auth and follow flags. Only isFollow can change after creation, through
 * setIsFollow. Every other field has a getter and no setter, so a follow toggle updates this bean
 * in place.
 */
package com.melreto.social.main.discorvery.bean;

import com.melreto.social.bean.AutoType;

public class DiscoverNearByInfo implements AutoType {

    private int userId;
    private String avatar;
    private String nickname;
    private String signature;
    private int fansNum;
    private double dis;
    private boolean auth;
    private boolean isFollow;

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getFansNum() {
        return fansNum;
    }

    public double getDis() {
        return dis;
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
