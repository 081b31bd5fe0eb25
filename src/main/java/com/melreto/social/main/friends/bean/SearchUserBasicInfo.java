/*
 * Carries a searched user's id, nickname, avatar and mobile as a Serializable bean that has four
 * setters and no getters at all.
 */
package com.melreto.social.main.friends.bean;

import java.io.Serializable;

/**
 * The basic fields of a user found by a search.
 */
public class SearchUserBasicInfo implements Serializable {

    private int id;
    private String nickname;
    private String avatar;
    private String mobile;

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
