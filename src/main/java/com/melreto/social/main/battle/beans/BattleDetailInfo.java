/*
 * Holds one battle's detail as plain fields, each with a getter and setter and no logic. The
 * fields are a name, description and cover, the int type and timeOut, four music fields, and a
 * local path. Host, attender and list entries are held as BattleMediaInfo. Fields that are never
 * set keep 0 or null.
 */
package com.melreto.social.main.battle.beans;

import java.util.List;

public class BattleDetailInfo {

    private int id;
    private String name;
    private String description;
    private String cover;
    private int type;
    /**
     * No unit is attached here; the class only stores the int.
     */
    private int timeOut;
    /**
     * Host, attender and list entries share the BattleMediaInfo type, which adds a rank to the
     * tidal feed's media fields.
     */
    private BattleMediaInfo hostMediaInfo;
    private BattleMediaInfo attendMediaInfo;
    /**
     * Null until set; there is no default empty list.
     */
    private List<BattleMediaInfo> mediaList;
    private int musicId;
    private String musicName;
    private String musicCover;
    private String musicUrl;
    /**
     * Kept apart from musicUrl; nothing in the class links the two or derives one from the other.
     */
    private String localPath;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public BattleMediaInfo getHostMediaInfo() {
        return hostMediaInfo;
    }

    public void setHostMediaInfo(BattleMediaInfo hostMediaInfo) {
        this.hostMediaInfo = hostMediaInfo;
    }

    public BattleMediaInfo getAttendMediaInfo() {
        return attendMediaInfo;
    }

    public void setAttendMediaInfo(BattleMediaInfo attendMediaInfo) {
        this.attendMediaInfo = attendMediaInfo;
    }

    public List<BattleMediaInfo> getMediaList() {
        return mediaList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getMediaList.
     */
    public void setMediaList(List<BattleMediaInfo> mediaList) {
        this.mediaList = mediaList;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
