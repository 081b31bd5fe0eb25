/*
 * Holds one barrage entry as two nested parts. One part is the barrage itself: media id,
 * direction, timing, text size, colour and content. The other is the sending user. Neither the
 * outer type nor its nested types implement Serializable, unlike most beans in these packages, and
 * every field is read-only through getters.
 */
package com.melreto.social.main.home.model;

import com.melreto.social.bean.AutoType;

public class VideoPlayBarrageBean implements AutoType {

    private BarrageInfoBean barrageInfo;
    private UserInfoBean userInfo;

    public BarrageInfoBean getBarrageInfo() {
        return barrageInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class BarrageInfoBean {

        private int mediaId;
        private int directionType;
        private long time;
        private double liveTime;
        private float textSize;
        private int textColor;
        private String commentContent;

        public int getMediaId() {
            return mediaId;
        }

        public int getDirectionType() {
            return directionType;
        }

        public long getTime() {
            return time;
        }

        public double getLiveTime() {
            return liveTime;
        }

        public float getTextSize() {
            return textSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public String getCommentContent() {
            return commentContent;
        }

    }

    /**
     * This is a different UserInfoBean from the ones in VideoDetailsBean and
     * HomeConcernSuggestBean. They share a simple name but are separate types in different
     * packages, so the import decides which one is meant.
     */
    public static class UserInfoBean {

        private int uid;
        private String nickname;
        private int level;
        private int vipId;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public int getVipId() {
            return vipId;
        }

    }
}
