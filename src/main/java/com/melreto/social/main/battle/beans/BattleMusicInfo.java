/*
 * Carries one track's fields for the battle music player. setFullyData overwrites every field at
 * once from a loaded copy, and the getters and setters read or change single fields. remoteUrl and
 * rapLrc have no setters, so within this class only setFullyData changes them.
 */
package com.melreto.social.main.battle.beans;

/**
 * One track of the battle music player: the list item first, filled by setFullyData once its
 * detail (get_rap_detail) has loaded.
 */
public class BattleMusicInfo {

    private int mediaId;
    private String name;
    private String cover;
    private int uid;
    private String nickname;
    private String remoteUrl;
    private String rapLrc;
    /**
     * Not tied to isLike: setIsLike leaves likeNum unchanged, and setLikeNum leaves isLike
     * unchanged.
     */
    private int likeNum;
    private boolean isLike;
    private boolean isFav;

    /** Takes over the loaded detail of the same track. */
    public void setFullyData(BattleMusicInfo info) {
        // Copies all ten fields, mediaId included, so a different track's info turns this object
        // into that track; a null info throws NullPointerException.
        mediaId = info.mediaId;
        name = info.name;
        cover = info.cover;
        uid = info.uid;
        nickname = info.nickname;
        remoteUrl = info.remoteUrl;
        rapLrc = info.rapLrc;
        likeNum = info.likeNum;
        isLike = info.isLike;
        isFav = info.isFav;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getRapLrc() {
        return rapLrc;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }
}
