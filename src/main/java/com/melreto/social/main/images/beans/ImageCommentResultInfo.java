/*
 * Holds one comment on an image post: the commenter, the replied-to user, the floor, the like
 * count and the like flag. Every field has a getter, but only content and objectId have setters.
 * No constructor here assigns anything, so fields not filled elsewhere keep 0, false or null.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;

public class ImageCommentResultInfo implements AutoType {

    private int id;
    private int commentId;
    private int parentId;
    private int parentCommentId;
    private int userId;
    private String nickname;
    private String avatar;
    private String content;
    private String commentTime;
    private int floorNum;
    private int likeNum;
    /**
     * Read through isLike(), which shares the field's name; nothing in this class changes it.
     */
    private boolean isLike;
    private int toUserId;
    private String toNickName;
    private int objectId;

    public int getId() {
        return id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getParentCommentId() {
        return parentCommentId;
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

    /**
     * content is the one text field that can be replaced after the object is built.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getFloorNum() {
        return floorNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
