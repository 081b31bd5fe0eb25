/*
 * Holds one discover master entry: id, avatar, nickname, fansNum, the auth flag, the follow flag
 * and a list of MediaInfo items, each a media id and a cover. Every field but isFollow is
 * read-only.
 */
package com.melreto.social.main.discorvery.bean;

import com.melreto.social.bean.AutoType;
import java.util.List;

public class DiscoverMasterInfo implements AutoType {

    private int id;
    private String avatar;
    private String nickname;
    private int fansNum;
    private boolean auth;
    private boolean isFollow;
    /**
     * Null unless filled; there is no default empty list.
     */
    private List<MediaInfo> mediaInfo;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFansNum() {
        return fansNum;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * The only setter, so the follow flag is the one field that changes after the object is built.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public List<MediaInfo> getMediaInfo() {
        return mediaInfo;
    }

    public static class MediaInfo {

        private int mediaId;
        private String cover;

        public int getMediaId() {
            return mediaId;
        }

        public String getCover() {
            return cover;
        }

    }
}
