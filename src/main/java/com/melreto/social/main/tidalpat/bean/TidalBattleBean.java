/*
 * Serializable data holder for one battle row: its id, name, cover and attendance count. It then
 * holds the same three facts, avatar, nickname and auth flag, for each of two sides, host and
 * member. Every accessor only reads or writes one field.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A battle between a host and a member.
 */
public class TidalBattleBean implements Serializable, AutoType {

    private int id;
    private String name;
    private String cover;
    /**
     * A plain count with no bounds; the bean neither increments it nor checks it against zero.
     */
    private int attendNum;
    /**
     * The host fields and the member fields below form two parallel sets, each filled one field at
     * a time. A side left partly set keeps null or false in its other fields.
     */
    private String hostAvatar;
    private String hostNickname;
    /**
     * hostAuth and memberAuth default to false when never set, so a missing value reads the same
     * as an explicit false.
     */
    private boolean hostAuth;
    private String memberAvatar;
    private String memberNickname;
    private boolean memberAuth;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(int attendNum) {
        this.attendNum = attendNum;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public String getHostNickname() {
        return hostNickname;
    }

    public void setHostNickname(String hostNickname) {
        this.hostNickname = hostNickname;
    }

    public boolean isHostAuth() {
        return hostAuth;
    }

    public void setHostAuth(boolean hostAuth) {
        this.hostAuth = hostAuth;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public boolean isMemberAuth() {
        return memberAuth;
    }

    public void setMemberAuth(boolean memberAuth) {
        this.memberAuth = memberAuth;
    }

}
