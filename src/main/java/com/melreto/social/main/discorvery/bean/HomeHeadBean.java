/*
 * Holds two lists, users and media, and each element carries a single image string, an avatar or a
 * cover. Both nested types implement Serializable, which Java serialization needs of the list
 * elements when a HomeHeadBean is written out. The getters return the lists as stored, so a list
 * that was never set comes back null.
 */
package com.melreto.social.main.discorvery.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;
import java.util.List;

public class HomeHeadBean implements AutoType, Serializable {

    private List<ConcernUser> user;
    private List<ConcernMedia> media;

    public List<ConcernUser> getUser() {
        return user;
    }

    public List<ConcernMedia> getMedia() {
        return media;
    }

    public static class ConcernUser implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }

    }

    public static class ConcernMedia implements Serializable {

        private String cover;

        public String getCover() {
            return cover;
        }

    }
}
