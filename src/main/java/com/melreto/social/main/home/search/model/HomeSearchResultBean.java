/*
 * Holds one search result as two lists, users and content, where each content entry wraps a
 * VideoInfoBean with a name, description and cover. The nested types are static and read-only, and
 * none of them implement Serializable.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

import java.util.List;

public class HomeSearchResultBean implements AutoType {

    private List<UserInfoBean> userInfo;
    private List<ContentInfoBean> contentInfo;

    public List<UserInfoBean> getUserInfo() {
        return userInfo;
    }

    public List<ContentInfoBean> getContentInfo() {
        return contentInfo;
    }

    /**
     * Separate from the same-named types in other beans; this one carries followNum and has no
     * user id.
     */
    public static class UserInfoBean {
        private String nickname;
        private int followNum;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public int getFollowNum() {
            return followNum;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Adds one extra level: a cover is read as getContentInfo().get(i).getVideoInfo().getCover(),
     * and getVideoInfo returns null if videoInfo was never set.
     */
    public static class ContentInfoBean {
        private VideoInfoBean videoInfo;

        public VideoInfoBean getVideoInfo() {
            return videoInfo;
        }
    }

    public static class VideoInfoBean {
        private String videoName;
        private String describe;
        private String cover;

        public String getVideoName() {
            return videoName;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCover() {
            return cover;
        }
    }
}
