/*
 * Carries a user's profile page data: id, avatar, cover, nickname, signature, gender, counts of
 * fans, follows, favorites and media, tags, and auth and follow flags. Only cover and follow have
 * setters, so the page can change these two locally without rebuilding the object.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的用户信息
 */
public class IndividualInfo implements AutoType, Serializable {
    private String uid;
    private String avatar;
    private String cover;
    private String nickname;
    private String signature;
    private int gender;
    private int fansNum;
    private int followNum;
    private int favNums;
    private int mediaNums;
    /**
     * This stays null when it is not filled by deserialization.
     */
    private List<IndividualTagInfo> tags;
    private boolean auth;
    private boolean follow;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getGender() {
        return gender;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFavNums() {
        return favNums;
    }

    public int getMediaNums() {
        return mediaNums;
    }

    public List<IndividualTagInfo> getTags() {
        return tags;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
