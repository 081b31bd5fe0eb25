/*
 * Pairs a numeric media type with the detailed HomeMediaInfoBean; it implements only Serializable,
 * not AutoType like the other beans here.
 */
package com.melreto.social.main.home.concern.model;

import java.io.Serializable;

public class HomeMediaBean implements Serializable{
    private int mediaType;
    private HomeMediaInfoBean mediaInfo;

    public void setMediaInfo(HomeMediaInfoBean mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public HomeMediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    public int getMediaType() {
        return mediaType;
    }
}
