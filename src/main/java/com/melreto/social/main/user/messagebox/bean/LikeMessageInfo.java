/*
 * LikeMessageListActivity's adapter reads it: nickname and addTime fill the text, avatar and cover
 * the images, uid opens the liker's page once turned into a string, and mediaId opens the media
 * detail.
 */
package com.melreto.social.main.user.messagebox.bean;

/**
 * One row of /app/message_box/get_like: who liked which media of the user.
 */
public class LikeMessageInfo {
    private int uid;
    private String nickname;
    private String avatar;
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
