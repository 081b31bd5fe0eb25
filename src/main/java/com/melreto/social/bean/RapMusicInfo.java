/*
 * Holds the details for one backing track: its basic info and the list of raps recorded with it.
 * The nested info class keeps the track's id, name, author, cover and URL.
 */
package com.melreto.social.bean;

import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import java.io.Serializable;
import java.util.List;

/**
 * 伴奏详情: 伴奏信息与用它录的说唱列表
 */
public class RapMusicInfo implements AutoType, Serializable {
    private RapMusicBaicInfo musicInfo;
    private List<MusicPlayBean> rapList;

    public RapMusicBaicInfo getMusicInfo() {
        return musicInfo;
    }

    public List<MusicPlayBean> getRapList() {
        return rapList;
    }

    /**
     * true when no rap was made with this music (the list is missing or empty).
     */
    public boolean isMusicEmpty() {
        return rapList == null || rapList.isEmpty();
    }

    /**
     * 伴奏信息
     */
    public static class RapMusicBaicInfo implements Serializable {
        /**
         * Every field is read-only, and unlike the outer class, this class is not marked AutoType.
         */
        private int musicId;
        private String name;
        private String author;
        private String cover;
        private String url;

        public int getMusicId() {
            return musicId;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }
    }
}
