/*
 * A holder with getters only: nothing in this class sets the fields, so each keeps its default (0,
 * false or null) until filled from outside. uid and mediaId are ints, so callers that need string
 * ids must convert them.
 */
package com.melreto.social.main.user.messagebox.bean;

/**
 * One row of /app3/message_box/inform_receive: who mentioned the user, when, and in which media.
 */
public class AtMeMessageInfo {
    private int uid;
    private String nickname;
    private String avatar;
    private boolean auth;
    private String addTime;
    private String cover;
    private int mediaId;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCover() {
        return cover;
    }

    public int getMediaId() {
        return mediaId;
    }
}
