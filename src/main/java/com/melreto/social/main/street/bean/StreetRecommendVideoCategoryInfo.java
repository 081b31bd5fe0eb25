package com.melreto.social.main.street.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One recommended category of the street home (get_recommend_category) with its media; kept by
 * HomeCacheUtil, so Serializable.
 */
public class StreetRecommendVideoCategoryInfo implements Serializable {

    private int parentId;
    private int categoryId;
    private String categoryName;
    private List<MediaInfo> mediaList = new ArrayList<>();

    public int getParentId() {
        return parentId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /** Never null: the home adapter reads its size directly. */
    public List<MediaInfo> getMediaList() {
        return mediaList == null ? new ArrayList<MediaInfo>() : mediaList;
    }

    public static class MediaInfo implements Serializable {
        private int mediaId;
        private String name;
        private String cover;
        private String formatDuration;

        public int getMediaId() {
            return mediaId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getFormatDuration() {
            return formatDuration;
        }
    }
}
