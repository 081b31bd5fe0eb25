/*
 * Pairs one video's media details with its list of recommended videos, held as plain fields that
 * are set and read through accessors with no checks.
 */
package com.melreto.social.main.home.newplay.model.bean;

import java.util.List;

public class VideoDetailsIntroBean {


    private VideoDetailsMediaInfoBean mediaInfo;

    /**
     * Null until setRecommendVideo is called, and the getter returns the stored list itself, so
     * changes made to it show in this bean.
     */
    private List<VideoDetailsRecommendVideoBean> recommendVideo;

    public VideoDetailsMediaInfoBean getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(VideoDetailsMediaInfoBean mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public List<VideoDetailsRecommendVideoBean> getRecommendVideo() {
        return recommendVideo;
    }

    public void setRecommendVideo(List<VideoDetailsRecommendVideoBean> recommendVideo) {
        this.recommendVideo = recommendVideo;
    }

}
