/*
 * Ids for a posted comment: its own commentId and its parentCommentId, both 0 until set.
 */
package com.melreto.social.main.street.bean;

public class CommentResultInfo {

    private int commentId;
    private int parentCommentId;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
    }
}
