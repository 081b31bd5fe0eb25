package com.melreto.social.main.friends.bean;

/**
 * The "msg" attribute of a circle operation message (enter, exit, kicked, gag): who it concerns,
 * and for a gag how many seconds it lasts.
 */
public class CircleOperateInfo {

    private int uid;
    private String nickname;
    private long time;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public long getTime() {
        return time;
    }
}
