/*
 * One entry in a daily feed: the media item, the owner's type and info, a time value and the
 * attached comments. Fields start as null or zero and are only filled by the setters, so callers
 * must expect null media, ownerInfo or commentList whenever a field was never set.
 */
package com.melreto.social.main.home.concern.model;

import java.io.Serializable;
import java.util.List;

public class HomeMediaListBean implements Serializable{
    private int ownerType;
    private HomeMediaBean media;
    private int time;
    private HomeOwnerInfoBean ownerInfo;
    private List<HomeCommentListBean> commentList;

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setMedia(HomeMediaBean media) {
        this.media = media;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setOwnerInfo(HomeOwnerInfoBean ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public void setCommentList(List<HomeCommentListBean> commentList) {
        this.commentList = commentList;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public HomeMediaBean getMedia() {
        return media;
    }

    public int getTime() {
        return time;
    }

    public HomeOwnerInfoBean getOwnerInfo() {
        return ownerInfo;
    }

    public List<HomeCommentListBean> getCommentList() {
        return commentList;
    }
}
