/*
 * Maps one video's playback data to the ORMLite table LocalVideoPlayInfo: ids, name, description,
 * cover and video URL, height and width, play time and seven counters. Every field is a column
 * with the same name, and every accessor is a plain read or write with no checks, so counts and
 * sizes are stored exactly as set, including zero or negative values. ORMLite fills the private
 * fields by reflection and builds objects through the implicit no-argument constructor.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Column and table names must stay in step with rows already stored; a rename leaves the old data
 * unread by these fields.
 */
@DatabaseTable(tableName = "LocalVideoPlayInfo")
public class LocalVideoPlayInfo extends BaseModel implements AutoType, Serializable {
    @DatabaseField(columnName = "videoId")
    private int videoId;
    /**
     * uid is an int column here, unlike the string uid in LocalVideoInfo.
     */
    @DatabaseField(columnName = "uid")
    private int uid;
    @DatabaseField(columnName = "videoName")
    private String videoName;
    @DatabaseField(columnName = "describe")
    private String describe;
    @DatabaseField(columnName = "cover")
    private String cover;
    @DatabaseField(columnName = "videoUrl")
    private String videoUrl;
    @DatabaseField(columnName = "videoHeight")
    private int videoHeight;
    @DatabaseField(columnName = "videoWidth")
    private int videoWidth;
    /**
     * playTime is the only long column; every other number here is an int.
     */
    @DatabaseField(columnName = "playTime")
    private long playTime;
    /**
     * The counters from likeNum to downloadNum are separate int columns. Nothing in this class
     * increments them, so new counts arrive only through the setters.
     */
    @DatabaseField(columnName = "likeNum")
    private int likeNum;
    @DatabaseField(columnName = "collectNum")
    private int collectNum;
    @DatabaseField(columnName = "shareNum")
    private int shareNum;
    @DatabaseField(columnName = "commentNum")
    private int commentNum;
    @DatabaseField(columnName = "playNum")
    private int playNum;
    @DatabaseField(columnName = "awardNum")
    private int awardNum;
    @DatabaseField(columnName = "downloadNum")
    private int downloadNum;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getUid() {
        return uid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }
}
