/*
 * Plain holder for one battle entry: name, a duration already formatted as text, a media id, a
 * modify time kept as a String, and a cover. It has only getters and setters. The duration and
 * time arrive as text, so nothing here parses or computes them.
 */
package com.melreto.social.main.street.bean;

public class BattleBean {

    private String name;
    private String formatDuration;
    private int mediaId;
    private String modifyTime;
    private String cover;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
