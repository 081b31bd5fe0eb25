/*
 * Describes one image post in two parts: MediaInfoBean for the post itself and OwnerInfoBean for
 * the user who owns it. The outer class has no setters, so both parts are null until filled from
 * outside. Inside the parts, a few values can be changed in place. On the media these are the
 * favourite flag, current index, top flag and home status; on the owner, the two follow flags.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;
import java.util.List;

public class ImageInfo implements AutoType {

    private MediaInfoBean mediaInfo;
    private OwnerInfoBean ownerInfo;

    public MediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    public OwnerInfoBean getOwnerInfo() {
        return ownerInfo;
    }

    public static class MediaInfoBean implements Serializable {

        private int mediaId;
        private String uid;
        private String name;
        private String describe;
        private String cateName;
        private String addTime;
        /**
         * All image addresses of the post in order; getFirstUrl reads only index 0.
         */
        private List<String> remoteUrl;
        private boolean isFav;
        /**
         * Can be set and read; nothing in this class uses it.
         */
        private int currentIndex;
        /**
         * Stored as an int flag: isInTop counts only exactly 1, and updateTop writes 1 or 0, so a
         * value such as 2 reads as not on top.
         */
        private int isTop;
        /**
         * Read by hasHome and written only by updateHomeStatus.
         */
        private int homeStatus;

        public int getMediaId() {
            return mediaId;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCateName() {
            return cateName;
        }

        public String getAddTime() {
            return addTime;
        }

        public List<String> getRemoteUrl() {
            return remoteUrl;
        }

        public boolean isFav() {
            return isFav;
        }

        public void setFav(boolean isFav) {
            this.isFav = isFav;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        /**
         * The first image of the post, or null when it has none.
         */
        public String getFirstUrl() {
            // The size check comes before get(0), so an empty list returns null instead of
            // throwing IndexOutOfBoundsException.
            return remoteUrl != null && remoteUrl.size() > 0 ? remoteUrl.get(0) : null;
        }

        public boolean isInTop() {
            return isTop == 1;
        }

        public void updateTop(boolean top) {
            isTop = top ? 1 : 0;
        }

        /**
         * 2 and 3 mean the post is on the home list.
         */
        public boolean hasHome() {
            return homeStatus == 2 || homeStatus == 3;
        }

        public void updateHomeStatus() {
            // Always writes 2: a status of 0 makes hasHome turn true, and a status of 3 becomes 2
            // while hasHome stays true.
            homeStatus = 2;
        }
    }

    /**
     * The post's owner; every field is read-only except isFollow and isFollowNew.
     */
    public static class OwnerInfoBean implements Serializable {

        private int id;
        private String avatar;
        private String nickname;
        private int gender;
        private String signature;
        private int level;
        private int masterLevel;
        private int starLevel;
        private int vipId;
        private boolean auth;
        private boolean isFollow;
        private boolean isFollowNew;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getSignature() {
            return signature;
        }

        public int getLevel() {
            return level;
        }

        public int getMasterLevel() {
            return masterLevel;
        }

        public int getStarLevel() {
            return starLevel;
        }

        public int getVipId() {
            return vipId;
        }

        public boolean isAuth() {
            return auth;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        /**
         * isFollow and isFollowNew are set separately; neither setter touches the other flag.
         */
        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        public boolean isFollowNew() {
            return isFollowNew;
        }

        public void setFollowNew(boolean isFollowNew) {
            this.isFollowNew = isFollowNew;
        }
    }
}
