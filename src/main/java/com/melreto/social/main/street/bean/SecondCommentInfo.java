/*
 * Holds one reply comment: its author, text and time, a like count and like flag, and the user and
 * nickname it answers. Each field has only a getter and setter with no logic, so a new instance
 * holds 0, false and null until set.
 */
package com.melreto.social.main.street.bean;

public class SecondCommentInfo {

    private int id;
    private int userId;
    private String nickname;
    private String avatar;
    private int auth;
    private String content;
    /**
     * Kept as the text it was given; nothing here parses or formats it.
     */
    private String commentTime;
    private int likeNum;
    private int objectId;
    /**
     * Paired with toNickname; setting one does not touch the other, so callers set both.
     */
    private int toUserId;
    private String toNickname;
    /**
     * The getter is isLike() and the setter setIsLike(), so by JavaBeans naming they read and
     * write different property names, like and isLike.
     */
    private boolean isLike;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }
    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
