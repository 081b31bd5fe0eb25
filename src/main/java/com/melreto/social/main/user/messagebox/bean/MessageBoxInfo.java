/*
 * Holds the message box's per-category counts as plain int fields, read and written only through
 * the getters and setters; it is the result type that NetApiManager.getUnReadMessage requests, and
 * any count never set stays at Java's default of 0.
 */
package com.melreto.social.main.user.messagebox.bean;

public class MessageBoxInfo {
    /**
     * Each count is a primitive int, so a missing value cannot be told apart from a real zero.
     */
    private int commentNums;// 评论消息数目
    private int pbarComment;// 帖吧评论消息
    private int inform;
    private int likeNum;// 赞信息数目
    private int remindNums;

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getInform() {
        return inform;
    }

    public void setInform(int inform) {
        this.inform = inform;
    }

    public int getPbarComment() {
        return pbarComment;
    }

    public void setPbarComment(int pbarComment) {
        this.pbarComment = pbarComment;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public int getRemindNums() {
        return remindNums;
    }

    public void setRemindNums(int remindNums) {
        this.remindNums = remindNums;
    }
}
