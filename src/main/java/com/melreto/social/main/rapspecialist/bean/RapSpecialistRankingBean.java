/*
 * One tab holds its date, a reward flag and the ranked media. Every field in both classes is
 * read-only, and neither class is Serializable.
 */
package com.melreto.social.main.rapspecialist.bean;

import java.util.ArrayList;

/**
 * One date tab of the rap ranking (/app/rap/rank_list_all) with its ranked media.
 */
public class RapSpecialistRankingBean {

    private String date;
    private boolean reward;
    private ArrayList<MediaInfoBean> mediaInfo;

    public String getDate() {
        return date;
    }

    public boolean isReward() {
        return reward;
    }

    public ArrayList<MediaInfoBean> getMediaInfo() {
        return mediaInfo;
    }

    /**
     * A ranked track with its uploader; despite the name, this MediaInfoBean is a separate type
     * from ImageInfo.MediaInfoBean.
     */
    public static class MediaInfoBean {
        private int mediaId;
        private String name;
        private String cover;
        private int uid;
        private String nickname;
        /**
         * money is text, while point and rank are ints.
         */
        private String money;
        private int point;
        private int rank;
        private boolean isFollow;
        private boolean isLike;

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

        public String getMoney() {
            return money;
        }

        public int getPoint() {
            return point;
        }

        public int getRank() {
            return rank;
        }

        /**
         * isIsFollow and isIsLike read the follow and like flags; neither has a setter here.
         */
        public boolean isIsFollow() {
            return isFollow;
        }

        public boolean isIsLike() {
            return isLike;
        }
    }
}
