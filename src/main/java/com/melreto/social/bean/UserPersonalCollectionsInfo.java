/*
 * Groups a profile's collected items into three lists: media, tickets and posts. The outer class
 * has no table annotation, so it is not a row itself. Its two nested types are separate tables
 * whose rows carry a userId column, set through their userId setter, so a caller copies the owner
 * onto each item to store the lists per user. The list setters replace whole lists.
 */
package com.melreto.social.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melreto.social.databases.BaseModel;
import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的收藏: 视频, 票务, 帖子
 */
public class UserPersonalCollectionsInfo implements AutoType, Serializable {
    private String userId;
    /**
     * Reuses the media item type nested in UserPeronalProductionInfo rather than declaring its
     * own.
     */
    private List<UserPeronalProductionInfo.MediaInfoBean> media;
    private List<TicketInfo> perform;
    private List<CollectPostInfo> pbar;

    public String getUserId() {
        return userId;
    }

    public List<UserPeronalProductionInfo.MediaInfoBean> getMedia() {
        return media;
    }

    public void setMedia(List<UserPeronalProductionInfo.MediaInfoBean> media) {
        this.media = media;
    }

    public List<TicketInfo> getPerform() {
        return perform;
    }

    public void setPerform(List<TicketInfo> perform) {
        this.perform = perform;
    }

    public List<CollectPostInfo> getPbar() {
        return pbar;
    }

    public void setPbar(List<CollectPostInfo> pbar) {
        this.pbar = pbar;
    }

    /**
     * 收藏的票务
     */
    @DatabaseTable(tableName = "PersonalCollectTicket")
    public static class TicketInfo extends BaseModel implements AutoType, Serializable {
        @DatabaseField(columnName = "userId")
        private String userId;
        @DatabaseField(columnName = "id")
        private int id;
        @DatabaseField(columnName = "name")
        private String name;
        @DatabaseField(columnName = "coverPicture")
        private String coverPicture;
        @DatabaseField(columnName = "city")
        private String city;
        @DatabaseField(columnName = "place")
        private String place;
        /**
         * The lowest price is kept as text, so no arithmetic happens on it here.
         */
        @DatabaseField(columnName = "lowerPrice")
        private String lowerPrice;
        /**
         * startTime and dropsceneTime are plain long columns stored as they are, and this class
         * applies no unit or format to them.
         */
        @DatabaseField(columnName = "startTime")
        private long startTime;
        @DatabaseField(columnName = "dropsceneTime")
        private long dropsceneTime;
        /**
         * Apart from userId, isFav is the only column with a setter, which lets a caller change
         * the favorite state of an object already loaded.
         */
        @DatabaseField(columnName = "isFav")
        private boolean isFav;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public String getCity() {
            return city;
        }

        public String getPlace() {
            return place;
        }

        public String getLowerPrice() {
            return lowerPrice;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDropsceneTime() {
            return dropsceneTime;
        }

        public boolean isIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }
    }

    /**
     * 收藏的帖子
     */
    @DatabaseTable(tableName = "PersonalCollectPost")
    public static class CollectPostInfo extends BaseModel implements AutoType, Serializable {
        /**
         * The only column this class declares itself is the owner's userId.
         */
        @DatabaseField(columnName = "userId")
        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
