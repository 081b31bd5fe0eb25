/*
 * Holds one reply under an image comment, with its author, the replied-to user and its like state.
 * Only likeNum and isLike can be changed after creation. toLowerComment turns the reply into the
 * shorter bean kept under the parent comment.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;

public class SecondImageCommentInfo implements AutoType {

    private int id;
    private int parentId;
    private int userId;
    private String nickname;
    private String avatar;
    private String content;
    private String commentTime;
    private int likeNum;
    private boolean isLike;
    private int toUserId;
    private String toNickName;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Changing likeNum does not touch isLike; callers keep the two in step.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    /**
     * This reply as the preview shown under its parent comment.
     */
    public ImageCommentInfo.CommentListBean.LowerCommentBean toLowerComment() {
        ImageCommentInfo.CommentListBean.LowerCommentBean lower = new ImageCommentInfo.CommentListBean.LowerCommentBean();
        // Only parentId, nickname and content are copied; the reply's id, user, time and like data
        // are not set on the new bean.
        lower.setParentId(parentId);
        lower.setNickname(nickname);
        lower.setContent(content);
        return lower;
    }
}
