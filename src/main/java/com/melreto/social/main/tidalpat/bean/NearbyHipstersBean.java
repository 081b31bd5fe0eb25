/*
 * Serializable data holder for one nearby user's card: id, avatar, nickname, signature, distance,
 * fan count and whether the viewer follows them. Each accessor only reads or writes its own field.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A nearby singer; dis is the distance in km.
 */
public class NearbyHipstersBean implements Serializable, AutoType {

    private int userId;
    private String avatar;
    private String nickname;
    private String signature;
    /**
     * A double, so a fractional distance such as 0.35 is kept as given; this bean does no
     * rounding.
     */
    private double dis;
    private int fansNum;
    /**
     * setFollow only flips this flag and leaves fansNum unchanged, so a caller that follows or
     * unfollows must adjust both.
     */
    private boolean follow;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

}
