/*
 * Holds one media entry of a street list: name, duration text, media id, modification time, a list
 * of cover strings and a type code, each behind a plain getter and setter.
 */
package com.melreto.social.main.street.bean;

import java.util.List;

public class StreetListInfo {

    private String name;
    /**
     * Already-formatted text; no duration arithmetic happens here.
     */
    private String formatDuration;
    private int mediaId;
    private String modifyTime;
    /**
     * A list rather than one cover; the getter returns this same reference, so changes made
     * through it reach this bean.
     */
    private List<String> cover;
    /**
     * An int code whose values are not defined in this class; 0 until set.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<String> getCover() {
        return cover;
    }

    public void setCover(List<String> cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
