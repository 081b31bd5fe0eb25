package com.melreto.social.easemob.easeui.domain;

/**
 * A chat user: the easemob user name and the avatar shown for it.
 */
public class EaseUser {
    private final String username;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
