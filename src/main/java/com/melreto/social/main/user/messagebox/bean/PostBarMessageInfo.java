/*
 * Nests two holders: PostCommentInfo serves for both the new comment and the answered one, and
 * PostInfo for the post. Nothing here sets fields, so any part not filled from outside stays null,
 * 0 or false.
 */
package com.melreto.social.main.user.messagebox.bean;

/**
 * A post-bar comment message. commentType 1: a comment on a post (postInfo), 2: a reply to a comment
 * (sourceComment).
 */
public class PostBarMessageInfo {
    private int commentType;
    private PostCommentInfo commentInfo;
    /**
     * Read this only for commentType 2; for a comment on a post nothing here makes sure it is set.
     */
    private PostCommentInfo sourceComment;
    private PostInfo postInfo;

    public int getCommentType() {
        return commentType;
    }

    public PostCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public PostCommentInfo getSourceComment() {
        return sourceComment;
    }

    public PostInfo getPostInfo() {
        return postInfo;
    }

    public static class PostCommentInfo {
        private String nickname;
        private String avatar;
        private String content;
        private String addTime;
        private boolean auth;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getAddTime() {
            return addTime;
        }

        public boolean isAuth() {
            return auth;
        }
    }

    /**
     * Has no content field, only the post's name and its author's nickname and avatar.
     */
    public static class PostInfo {
        private String name;
        private String nickname;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
