/*
 * Holds one reward entry: a user's id, avatar and nickname with an int rewardNum, all read-only
 * and Serializable.
 */
package com.melreto.social.main.home.newplay.model.bean;

import java.io.Serializable;

public class VideoDetailsRewardBean implements Serializable {

    private int id;
    private String avatar;
    private String nickname;
    private int rewardNum;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRewardNum() {
        return rewardNum;
    }

}
