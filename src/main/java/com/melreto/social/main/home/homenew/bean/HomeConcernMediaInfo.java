/*
 * Pairs one followed media item with its owner, as two nested beans reached through getMedia and
 * getOwnerInfo. Every type here implements Serializable, which Java serialization requires of
 * nested field types when the outer bean is written out. All fields are read through getters only,
 * and no method here changes concern, fans or any other field after creation.
 */
package com.melreto.social.main.home.homenew.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class HomeConcernMediaInfo implements AutoType, Serializable {

    private MediaInfo media;
    private MediaOwnerInfo ownerInfo;

    public MediaInfo getMedia() {
        return media;
    }

    public MediaOwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public static class MediaInfo implements Serializable {

        private int mediaId;
        private String name;
        private String cover;
        private int type;
        /**
         * Kept as a String, unlike the long time fields in other beans, so this class does no date
         * arithmetic on it.
         */
        private String addTimeStr;

        public int getMediaId() {
            return mediaId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public int getType() {
            return type;
        }

        public String getAddTimeStr() {
            return addTimeStr;
        }

    }

    public static class MediaOwnerInfo implements Serializable {

        private int id;
        private String avatar;
        private String name;
        private int fans;
        private boolean auth;
        private boolean concern;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public int getFans() {
            return fans;
        }

        public boolean isAuth() {
            return auth;
        }

        public boolean isConcern() {
            return concern;
        }

    }
}
