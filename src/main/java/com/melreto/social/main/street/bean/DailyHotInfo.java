/*
 * Describes one daily hot media item and turns its duration text into a display label.
 * formatDuration() parses the stored value as seconds and splits it into hours, minutes and
 * seconds in a prime-marked label. formatNameAndTime() puts '#' and the category name before that
 * label. The class is Serializable, so all its fields are part of its serialized form.
 */
package com.melreto.social.main.street.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class DailyHotInfo implements Serializable {

    private String name;
    private String categoryName;
    private int  mediaId;
    private String cover;
    private String videoCategory;
    /**
     * Despite its name, this holds the raw duration as text, which formatDuration() parses as
     * seconds; the formatted label itself is never stored.
     */
    private String formatDuration;

    public String getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    private String remoteUrl;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String formatDuration() {
        // Null, empty or unparsable text leaves the duration at 0, so the result is then 00'00''.
        double duration = 0;
        if (!TextUtils.isEmpty(formatDuration)) {
            try {
                duration = Double.parseDouble(formatDuration);
            } catch (NumberFormatException e) {

            }
        }
        // The cast drops any fraction: 125.9 becomes 125, giving m = 2 and s = 5, formatted as
        // 02'05''.
        long longDuration = (long)duration;
        long h = longDuration / 3600;
        long m = longDuration % 3600 / 60;
        long s = longDuration % 60;

        String sFormat = String.format("%02d'%02d''", m, s);
        // Hours appear only when nonzero: 3725 seconds gives h = 1, m = 2, s = 5, so the label
        // becomes 01'02'05''.
        if (h > 0) {
            sFormat = String.format("%02d'%s", h, sFormat);
        }
        return sFormat;
    }

    public String formatNameAndTime() {
        // For category name X and 125 seconds this gives "#X / 02'05''"; a null category name is
        // printed as the text null.
        return String.format("#%s / %s", getCategoryName(), formatDuration());
    }
}
