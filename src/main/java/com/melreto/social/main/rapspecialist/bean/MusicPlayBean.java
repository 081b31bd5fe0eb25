/*
 * Plain serializable record of one queue entry for the player: media id, name, cover, remote URL,
 * owner uid and nickname, plus like, follow and favourite flags. MusicPlayManager builds lists of
 * these in valueOfBean and reads getMediaId from the current entry to fetch track details.
 */
package com.melreto.social.main.rapspecialist.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole entries, and ArrayLists of them, be written with Java
 * serialization; every field is an int, boolean or String.
 */
public class MusicPlayBean implements Serializable {

    /**
     * isLike : 是否赞过
     * isFollow : 是否关注
     * isFav : 是否收藏
     */

    private int mediaId;
    private String name;
    private String cover;
    private String remoteUrl;
    private int uid;
    private String nickname;
    /**
     * Boolean accessors follow an isIsX/setIsX pattern, so the property names stay isLike,
     * isFollow and isFav.
     */
    private boolean isLike;
    private boolean isFollow;
    private boolean isFav;

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public int getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public boolean isIsFav() {
        return isFav;
    }
}
