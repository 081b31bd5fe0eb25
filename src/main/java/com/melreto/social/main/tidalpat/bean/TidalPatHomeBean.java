/*
 * Serializable data holder for one video as a list row. It holds the media id, author card, cover
 * and title, play, like, collect and comment counts, remote url and local save path, show tag,
 * topic and track details, and the viewer's like, favourite and follow flags plus a homePage flag.
 * Every accessor only reads or writes one field, so counts and flags must be kept in step by the
 * code that changes them. A topic row carries a list of these in TidalPatHomeSuperBean.showList.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * 一条潮拍作品 (one tidal video), as the show lists send it.
 */
public class TidalPatHomeBean implements Serializable, AutoType {

    /**
     * mediaId identifies the video and uid its author; they are separate ints, and the bean never
     * checks one against the other.
     */
    private int mediaId;
    private int uid;
    private String avatar;
    private String nickname;
    private boolean auth;
    private String cover;
    private String name;
    /**
     * The four counts are plain ints with no floor or ceiling. Unlike
     * TidalPatCommentInfo.updateLike, setIsLike and setFav do not touch likeNum or collectNum, so
     * a caller toggling a flag must change the matching count too.
     */
    private int playNum;
    private int likeNum;
    private int collectNum;
    private int commentNum;
    /**
     * remoteUrl and savePath share names with TidalVideoCacheBean's url and savePath columns, but
     * nothing in this bean reads or writes that cache. savePath stays null until a caller sets it.
     */
    private String remoteUrl;
    private String savePath;
    private String showTag;
    private int topicId;
    private String topicName;
    /**
     * An int code that this bean stores without reading, so its values are defined only where it
     * is checked.
     */
    private int topicStatus;
    private int musicId;
    private String musicName;
    private String musicCover;
    /**
     * These four flags default to false for a new instance and are not transient, so they are
     * serialized with the row.
     */
    private boolean isLike;
    private boolean fav;
    private boolean follow;
    private boolean homePage;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getShowTag() {
        return showTag;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicStatus() {
        return topicStatus;
    }

    public void setTopicStatus(int topicStatus) {
        this.topicStatus = topicStatus;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isHomePage() {
        return homePage;
    }

    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
    }

}
