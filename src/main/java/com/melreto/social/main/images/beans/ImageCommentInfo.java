/*
 * Holds one page of image comments: a list of CommentListBean plus the total and hot counts. Each
 * comment keeps its own like state and reply count, and its helper methods change these in place,
 * so the list's objects reflect a change directly. Each comment may also carry one
 * LowerCommentBean reply preview. Only the nested comment types implement Serializable, so a
 * single comment can be written out on its own while the outer page cannot.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;
import java.util.List;

public class ImageCommentInfo implements AutoType {

    private List<CommentListBean> commentList;
    private int commentNums;
    /**
     * Has a getter but no setter, unlike commentNums, so it keeps its stored value while the list
     * is edited.
     */
    private int hotCommentNums;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public int getHotCommentNums() {
        return hotCommentNums;
    }

    public static class CommentListBean implements AutoType, Serializable {

        private int id;
        private int userId;
        private String nickname;
        private String avatar;
        private String content;
        private String commentTime;
        private int likeNum;
        /**
         * updateLike keeps this flag in step with likeNum, whereas setIsLike and setLikeNum each
         * change only their own field.
         */
        private boolean isLike;
        private int floorNum;
        private int objectId;
        private LowerCommentBean lowerComment;
        /**
         * Written by setLowerCommentNums, setCommentNum and updateLowerNum. The first two
         * overwrite the value, and the last adds one.
         */
        private int lowerCommentNums;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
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

        public boolean isIsLike() {
            return isLike;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public int getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(int floorNum) {
            this.floorNum = floorNum;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public LowerCommentBean getLowerComment() {
            return lowerComment;
        }

        public void setLowerComment(LowerCommentBean lowerComment) {
            this.lowerComment = lowerComment;
        }

        public int getLowerCommentNums() {
            return lowerCommentNums;
        }

        public void setLowerCommentNums(int lowerCommentNums) {
            this.lowerCommentNums = lowerCommentNums;
        }

        /**
         * The number of replies; a new comment starts with none.
         */
        public void setCommentNum(int commentNum) {
            // Writes the same field as setLowerCommentNums, so either name sets the reply count.
            this.lowerCommentNums = commentNum;
        }

        /**
         * Sets the like state and moves the like count with it.
         */
        public void updateLike(boolean like) {
            // The count moves only on a real change. With likeNum 5 and isLike false,
            // updateLike(true) gives 6, a second updateLike(true) leaves 6, and updateLike(false)
            // then returns it to 5.
            if (isLike != like) {
                likeNum += like ? 1 : -1;
            }
            // Assigned after the comparison, because the check needs the old value.
            isLike = like;
        }

        /**
         * One more reply under this comment.
         */
        public void updateLowerNum() {
            // Adds one with no upper bound and does not change lowerComment; the reply preview is
            // set separately through setLowerComment.
            lowerCommentNums++;
        }

        /**
         * A single reply preview holding parentId, userId, nickname and content, where every field
         * except userId has a setter.
         */
        public static class LowerCommentBean implements Serializable {

            private int parentId;
            private int userId;
            private String nickname;
            private String content;

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
