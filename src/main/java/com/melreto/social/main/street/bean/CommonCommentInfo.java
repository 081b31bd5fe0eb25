/*
 * One comment as listed: author fields, text, time, and like and reply counters together with the
 * viewer's like flag. Besides the plain accessors, it updates its own counters in place after a
 * reply or a like. auth has no getter and is read only through the isAuth test.
 */
package com.melreto.social.main.street.bean;

public class CommonCommentInfo {

    private int id;
    private int userId;
    private String nickname;
    private String avatar;
    /**
     * The raw auth level, which is only ever compared with 2.
     */
    private int auth;
    private String content;
    private String commentTime;
    private int likeNum;
    private int commentNum;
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

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
    /** The V badge shows for auth 2, as on the reply rows. */
    public boolean isAuth() {
        // Every other value, including the default 0, gives false.
        return auth == 2;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    /** A reply was posted under this comment. */
    public void updateCommentNum() {
        // Raises only the local count; the server's figure is not read again.
        commentNum++;
    }

    /** This comment was liked; a liked comment is not liked again. */
    public void updatePraise() {
        // The guard makes repeat calls harmless: likeNum goes from 5 to 6 on the first call and
        // stays 6 afterwards.
        if (!isLike) {
            isLike = true;
            likeNum++;
        }
    }
}
