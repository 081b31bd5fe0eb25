/*
 * Serializable data holder for one comment: its id, author, text, like count, whether the viewer
 * liked it, and the target user of a reply. Besides plain accessors, updateLike keeps the like
 * flag and the count moving together on a tap.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A comment on a tidal video; toUid/toNickname are set on a reply.
 */
public class TidalPatCommentInfo implements Serializable, AutoType {

    private int id;
    private int userId;
    private String nickname;
    private String avatar;
    private String content;
    private int likeNum;
    private boolean isLike;
    /**
     * These stay 0 and null on a plain comment, since nothing here sets them unless the caller
     * does.
     */
    private int toUid;
    private String toNickname;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    /**
     * Toggles the praise: liked adds one to the count, unliked takes one off.
     */
    public void updateLike() {
        // Flipping first makes the step follow the new state: liked false with 4 becomes true with
        // 5, and a second call gives false with 4 again. There is no floor, so true with 0 gives
        // false with -1.
        isLike = !isLike;
        likeNum += isLike ? 1 : -1;
    }
}
