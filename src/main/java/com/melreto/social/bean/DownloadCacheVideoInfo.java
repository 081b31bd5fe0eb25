/*
 * Maps one row of the ORMLite table DownloadCacheVideoInfo to a Java object: each field carries a
 * DatabaseField annotation whose column name equals the field name, and the class offers a plain
 * getter and setter per column. It extends BaseModel and implements AutoType and Serializable. No
 * constructor is declared, so the implicit no-argument one is what ORMLite uses to create
 * instances when it reads rows; adding a constructor with arguments means keeping a no-argument
 * one too.
 */
package com.melreto.social.bean;

import com.melreto.social.databases.BaseModel;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Renaming tableName points the mapping at a different table, so rows stored under the old name
 * are no longer read.
 */
@DatabaseTable(tableName = "DownloadCacheVideoInfo")
public class DownloadCacheVideoInfo extends BaseModel implements AutoType,Serializable {

    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField(columnName = "uid")
    private int uid;
    /**
     * Column names repeat the field names, so renaming a Java field leaves its column unchanged as
     * long as columnName stays the same.
     */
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
     * playTime is the only long column; the counters below are all ints.
     */
    @DatabaseField(columnName = "playTime")
    private long playTime;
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
    @DatabaseField(columnName = "videoLocalPath")
    private String videoLocalPath;
    @DatabaseField(columnName = "downloadNum")
    private int downloadNum;
    /**
     * Stored as a plain int that setDownloadProgress copies without any range check, so whatever
     * scale the callers agree on is persisted as given.
     */
    @DatabaseField(columnName = "downloadProgress")
    private int downloadProgress;

    /**
     * Setters only copy values into fields; nothing reaches the database until a DAO writes the
     * object.
     */
    public void setId(int id) {
        this.id = id;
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

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Getters return the values as last set or as loaded by ORMLite, with 0 or null for columns
     * never filled.
     */
    public int getId() {
        return id;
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

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }
}
