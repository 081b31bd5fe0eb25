package com.melreto.social.main.user.messagebox.bean;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;

/**
 * A comment received or sent. type "media" is a comment on a media (mediaInfo set), "user" a reply to
 * a comment (commentInfo set). mediaType: 1 video, 3 picture, 4 tidal pat, 5 news, 6 rap.
 */
public class RecieveMessageInfo implements AutoType, Serializable {
    private int id;
    private int objectId;
    private int userId;
    private String type;
    private int mediaType;
    private String nickname;
    private String avatar;
    private boolean auth;
    private String content;
    private String commentTime;
    private CommentInfo commentInfo;
    private MediaInfo mediaInfo;

    public int getId() {
        return id;
    }

    public int getObjectId() {
        return objectId;
    }

    public int getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getContent() {
        return content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * The comment that was answered; status 2 means it was deleted.
     */
    public static class CommentInfo implements Serializable {
        private String nickname;
        private String content;
        private String commentTime;
        private int status;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The media that was commented on; status 2 means it was deleted.
     */
    public static class MediaInfo implements Serializable {
        private String name;
        private String nickname;
        private String cover;
        private int status;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCover() {
            return cover;
        }

        public int getStatus() {
            return status;
        }
    }
}
