/*
 * Serializable holder that pairs one media item with its comment list and an integer time, and
 * implements AutoType; its getters and setters only store and return the fields, with no checks.
 */
package com.melreto.social.main.home.plaza.model;

import com.melreto.social.bean.AutoType;
import com.melreto.social.main.home.concern.model.HomeCommentListBean;
import com.melreto.social.main.home.concern.model.HomeMediaBean;

import java.io.Serializable;
import java.util.List;

public class HomePlazaMediaListBean implements AutoType, Serializable {

    private int time;
    private HomeMediaBean media;

    /**
     * The list is kept by reference, so later changes the caller makes to it show through
     * getCommentList.
     */
    private List<HomeCommentListBean> commentList;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public HomeMediaBean getMedia() {
        return media;
    }

    public void setMedia(HomeMediaBean media) {
        this.media = media;
    }

    public List<HomeCommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<HomeCommentListBean> commentList) {
        this.commentList = commentList;
    }

}
