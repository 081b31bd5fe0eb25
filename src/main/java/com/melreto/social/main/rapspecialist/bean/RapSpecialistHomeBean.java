/*
 * Every list is read-only and stays null when not filled; only MusicerBean.isFollow can change
 * after creation.
 */
package com.melreto.social.main.rapspecialist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rap home (/app/rap/rap_home): the top of the ranking, the hot musicians and the newest raps.
 */
public class RapSpecialistHomeBean implements Serializable {

    /**
     * rank and new_rap are ArrayLists of MusicPlayBean, while musicer is typed only as List.
     */
    private ArrayList<MusicPlayBean> rank;
    private List<MusicerBean> musicer;
    private ArrayList<MusicPlayBean> new_rap;

    public ArrayList<MusicPlayBean> getRank() {
        return rank;
    }

    public List<MusicerBean> getMusicer() {
        return musicer;
    }

    /**
     * The getter keeps the field's underscore.
     */
    public ArrayList<MusicPlayBean> getNew_rap() {
        return new_rap;
    }

    /**
     * One hot musician; it holds the same four fields as RapSpecialistMusicianBean, but neither
     * type converts to the other.
     */
    public static class MusicerBean implements Serializable {
        private int id;
        private String nickname;
        private String avatar;
        private boolean isFollow;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }
}
