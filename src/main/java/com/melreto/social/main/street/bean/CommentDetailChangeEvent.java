/*
 * Carries a comment id together with its count of second-level comments. Both are set in the
 * constructor and can be changed through setters, as plain ints with no range checks.
 */
package com.melreto.social.main.street.bean;

public class CommentDetailChangeEvent {

    public CommentDetailChangeEvent(int commentId, int secondCommentNum) {
        this.commentId = commentId;
        this.secondCommentNum = secondCommentNum;
    }

    private int commentId;
    private int secondCommentNum;

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setSecondCommentNum(int secondCommentNum) {
        this.secondCommentNum = secondCommentNum;
    }

    public int getSecondCommentNum() {
        return secondCommentNum;
    }
}
