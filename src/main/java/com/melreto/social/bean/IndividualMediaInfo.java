/*
 * Holds one media item's id, cover, animated image URL, like count and like state, plus several
 * int codes (owner type, type, media type, status) and a footer marker. Identity is the media id
 * alone: equals and hashCode both go through getMediaId(), so a subclass that overrides that
 * getter also decides identity.
 */
package com.melreto.social.bean;

import java.io.Serializable;

public class IndividualMediaInfo implements AutoType,Serializable{
    private int mediaId;
    private String cover;
    private String gifUrl; // 动态图地址
    // 点赞数
    private int likeNum;
    // 用户的类型
    private int ownerType;
    private int type;
    private boolean isLike;

    private int mediaType;
    private int status;

    /**
     * Marks an entry as a footer rather than a real item; it is false by default and changes only
     * through setFooter.
     */
    private boolean isFooter;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean like) {
        isLike = like;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IndividualMediaInfo that = (IndividualMediaInfo) o;

        // Calls the getter rather than reading the field, so an override of getMediaId changes the
        // comparison; the getClass check above still keeps a base instance and a subclass instance
        // from ever being equal.
        if (getMediaId() != that.getMediaId()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, e.g. mediaId 42 hashes to 42, which matches equals.
        return getMediaId();
    }
}
