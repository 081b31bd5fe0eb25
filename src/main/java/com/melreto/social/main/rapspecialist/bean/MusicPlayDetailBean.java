/*
 * All fields are read-only except likeNum, isLike and isFav. Unlike the rap home and song beans,
 * this class is not Serializable.
 */
package com.melreto.social.main.rapspecialist.bean;

/**
 * The detail of one rap track (get_rap_detail) that MusicPlayManager plays.
 */
public class MusicPlayDetailBean {

    private int mediaId;
    private String name;
    private String cover;
    private int uid;
    private String nickname;
    private String remoteUrl;
    private String rapLrc;
    private int formatDuration;
    private int likeNum;
    private int commentNum;
    private boolean isLike;
    private boolean isFav;

    public int getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getRapLrc() {
        return rapLrc;
    }

    public int getFormatDuration() {
        return formatDuration;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Setting likeNum leaves isLike as it was; callers change both to keep the count and the flag
     * in step.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * The boolean getters are named isIsLike and isIsFav after the fields isLike and isFav.
     */
    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }
}
