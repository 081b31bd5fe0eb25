/*
 * userInfo and rapList are read-only and null until filled; the tracks are MusicPlayBean items
 * like those of the rap home.
 */
package com.melreto.social.main.rapspecialist.bean;

import java.util.ArrayList;

/**
 * A musician's page (/app/rap/raper_detail): the musician and their raps.
 */
public class RapSpecialistMusicianDetailBean {

    private UserInfoBean userInfo;
    private ArrayList<MusicPlayBean> rapList;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public ArrayList<MusicPlayBean> getRapList() {
        return rapList;
    }

    /**
     * The musician at the head of the page; only isFollow can change and the rest are read-only.
     * Unlike the home beans, it is not Serializable.
     */
    public static class UserInfoBean {
        private int id;
        private String nickname;
        private String avatar;
        private String signature;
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

        public String getSignature() {
            return signature;
        }

        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }
    }
}
