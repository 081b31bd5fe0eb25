/*
 * Holds one work tile for discovery: the media id, cover and like count, plus the owner's uid,
 * avatar, nickname and auth flag. Every field is read-only here, since the class declares getters
 * only and no method changes a value after creation.
 */
package com.melreto.social.main.discorvery.bean;

import com.melreto.social.bean.AutoType;

public class DiscoverWorkInfo implements AutoType {

    private int mediaId;
    private String cover;
    private int likeNum;
    private int uid;
    private String avatar;
    private String nickname;
    private boolean auth;

    public int getMediaId() {
        return mediaId;
    }

    public String getCover() {
        return cover;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isAuth() {
        return auth;
    }

}
