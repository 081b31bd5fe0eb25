/*
 * Holds one collected media item on a profile page: media id, type, name, cover list, formatted
 * duration, modify time and like count.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的收藏
 */
public class IndividualCollectInfo implements AutoType, Serializable {
    private int mediaId;
    private int type;
    private String name;
    private List<String> cover;
    private String formatDuration;
    private String modifyTime;
    private int likeNum;

    public int getMediaId() {
        return mediaId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Returns the first cover, or null when the list is null or empty, so callers need not check
     * its size.
     */
    public String getFirstCover() {
        return cover != null && cover.size() > 0 ? cover.get(0) : null;
    }
}
