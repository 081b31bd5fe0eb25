/*
 * Holds one musician's id, nickname, avatar and follow flag, each with a setter. It repeats the
 * fields of RapSpecialistHomeBean.MusicerBean without any conversion between the two.
 */
package com.melreto.social.main.rapspecialist.bean;

public class RapSpecialistMusicianBean {

    private int id;
    private String nickname;
    private String avatar;
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
