/*
 * Event object that carries a single comment entry from the image comment list, held through its
 * getter and setter.
 */
package com.melreto.social.main.images.beans;

/**
 * 评论详情页面的事件对象
 */

public class CommentDetailEvent {

    private ImageCommentInfo.CommentListBean commentListBean;

    public ImageCommentInfo.CommentListBean getCommentListBean() {
        return commentListBean;
    }

    public void setCommentListBean(ImageCommentInfo.CommentListBean commentListBean) {
        this.commentListBean = commentListBean;
    }
}
