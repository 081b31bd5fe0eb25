/*
 * Holds a video detail page's data in three parts: the media item, a user part and a list of
 * recommended videos. MediaInfoBean is the mutable part, with setters for most fields, so like,
 * favourite and count changes can be written back into the same object. The user part exposes only
 * its follow flag for change, and the recommendations are read-only. All four types implement
 * Serializable, so the whole bean can be written out together.
 */
package com.melreto.social.main.home.newplay.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailsBean implements Serializable {

    private MediaInfoBean mediaInfo;
    private UserInfoBean userInfo;
    /**
     * Returned as stored with no setter, so a missing list is null rather than empty.
     */
    private List<RecommendVideoBean> recommendVideo;

    public MediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    /**
     * The only outer setter. It lets a caller swap the whole media part at once while userInfo and
     * recommendVideo stay untouched.
     */
    public void setMediaInfo(MediaInfoBean mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public List<RecommendVideoBean> getRecommendVideo() {
        return recommendVideo;
    }

    public static class MediaInfoBean implements Serializable {

        private int mediaId;
        private int uid;
        private String name;
        private String describe;
        private String cover;
        private String remoteUrl;
        /**
         * A long here, while SearchMediaBean and SearchTidalStreetBean hold formatDuration as a
         * String. Neither this field nor modifyTime has a setter.
         */
        private long formatDuration;
        private String modifyTime;
        private int likeNum;
        private int collectNum;
        private int shareNum;
        private boolean isLike;
        private boolean isFav;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        public long getFormatDuration() {
            return formatDuration;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public int getLikeNum() {
            return likeNum;
        }

        /**
         * Counts and flags are separate fields: setIsLike does not touch likeNum, and setIsFav
         * does not touch collectNum. A caller toggling a like must also set the count, unlike
         * ImageCommentInfo.CommentListBean.updateLike, which moves both.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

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

    /**
     * Read-only apart from setIsFollow, so a follow tap flips isFollow in place while fansNum is
     * not adjusted with it.
     */
    public static class UserInfoBean implements Serializable {

        private int uid;
        private String nickname;
        private String avatar;
        private int fansNum;
        private boolean isAuth;
        private boolean isFollow;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFansNum() {
            return fansNum;
        }

        public boolean isIsAuth() {
            return isAuth;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

    }

    /**
     * Carries a subset of MediaInfoBean's fields (id, name, cover, formatDuration and modifyTime)
     * with getters only.
     */
    public static class RecommendVideoBean implements Serializable {

        private int mediaId;
        private String name;
        private String cover;
        private long formatDuration;
        private String modifyTime;

        public int getMediaId() {
            return mediaId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public long getFormatDuration() {
            return formatDuration;
        }

        public String getModifyTime() {
            return modifyTime;
        }

    }
}
