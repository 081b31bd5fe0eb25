/*
 * Holds one plaza theme: id, name, cover, description, follower count, follow flag and two long
 * times. Only followNum and isFollow have setters, so a follow toggle rewrites both fields on this
 * object.
 */
package com.melreto.social.main.home.plaza.model;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class HomePlazaIndexBean implements AutoType, Serializable {

    private int themeId;
    private String name;
    private String cover;
    private String description;
    private int followNum;
    private boolean isFollow;
    private long createTime;
    private long updateTime;

    public int getThemeId() {
        return themeId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public int getFollowNum() {
        return followNum;
    }

    /**
     * Not tied to setIsFollow. Following a theme that has 10 followers and isFollow false takes
     * two calls: setIsFollow(true) and setFollowNum(11).
     */
    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

}
