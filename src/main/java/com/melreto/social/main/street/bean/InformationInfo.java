/*
 * Plain holder for one information item: media id, name, description, cover, an outSide string,
 * uid and a fav flag. It has getters and setters and no logic. mediaId and uid default to 0 and
 * the Strings to null until set.
 */
package com.melreto.social.main.street.bean;

public class InformationInfo {

    private int mediaId;
    private String name;
    private String describe;
    private String cover;
    private String outSide;
    private int uid;
    /**
     * False until set; setFav changes only this object, and nothing here saves the flag elsewhere.
     */
    private boolean fav;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOutSide() {
        return outSide;
    }

    public void setOutSide(String outSide) {
        this.outSide = outSide;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }
}
