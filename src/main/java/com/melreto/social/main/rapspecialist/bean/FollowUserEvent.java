/*
 * Carries a user id and a follow flag as a plain value holder; setters store values and getters
 * return them unchanged.
 */
package com.melreto.social.main.rapspecialist.bean;

public class FollowUserEvent {

    private int uid;
    private boolean isFollow;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public int getUid() {
        return uid;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
