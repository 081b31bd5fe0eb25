/*
 * Holds one media item's details: ids, counters, cover and text, share links, video size and
 * duration, the viewer's like and collect flags, theme data and payment fields. Every member is a
 * plain getter or setter with no checks, so any value, including negative counts or null strings,
 * is stored and returned exactly as given. The theme id is kept as text while the theme class is
 * numeric.
 */
package com.melreto.social.main.home.concern.model;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;
import java.util.List;

public class HomeMediaInfoBean implements AutoType, Serializable{
    /**
     * The ids, upload time and all counters are int, so none of them can hold a value above
     * 2,147,483,647.
     */
    private int mediaId;            // 媒体id
    private int uid;                // 上传用户id
    private int type;               // 媒体类型
    private int addTime;            // 上传时间戳
    private int likeNum;            // 喜欢数
    private int collectNum;         // 收藏数
    private int shareNum;           // 分享数
    private int commentNum;         // 评论数
    private int playNum;            // 播放数
    private int awardNum;           // 打赏数
    private int downloadNum;        // 下载数
    private String cover;           // 封面
    private String describe;        // 描述
    private String name;            // 标题
    /**
     * getRemoteUrl returns this same list object, so changes made through it are seen by the bean
     * and anyone else holding it.
     */
    private List<String> remoteUrl; //分享链接
    private int videoHeight;        //视频高度
    private int videoWidth;         //视频宽度
    private String formatDuration;  //视频时长
    /**
     * The accessors are setCollect/isCollect and setLike/isLike, so JavaBeans introspection sees
     * the properties as collect and like, not isCollect and isLike.
     */
    private boolean isCollect;      //是否收藏
    private boolean isLike;        //是否喜欢
    private int themeClass;     //主题分类
    private String themeId;     //主题id
    /**
     * The five payment fields are transient, so Java serialization skips them and they must be set
     * again after a serialize and deserialize round trip.
     */
    private transient int costType;  //消费类型
    private transient int gold;         //金币价格
    private transient int integral;     //积分价格
    /**
     * Java deserialization does not run this initializer for a Serializable class, so a
     * deserialized bean reports isPay as false until setPay is called.
     */
    private transient boolean isPay = true;     //是否需要付费
    private transient int costNum;  //消费类型对应的值

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getThemeClass() {
        return themeClass;
    }

    public void setThemeClass(int themeClass) {
        this.themeClass = themeClass;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemoteUrl(List<String> remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public int getAddTime() {
        return addTime;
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

    public String getCover() {
        return cover;
    }

    public String getDescribe() {
        return describe;
    }

    public String getName() {
        return name;
    }

    public List<String> getRemoteUrl() {
        return remoteUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setCostNum(int costNum) {
        this.costNum = costNum;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public int getCostNum() {
        return costNum;
    }

    public int getCostType() {
        return costType;
    }

    public int getGold() {
        return gold;
    }

    public int getIntegral() {
        return integral;
    }

    public boolean isPay() {
        return isPay;
    }
}
