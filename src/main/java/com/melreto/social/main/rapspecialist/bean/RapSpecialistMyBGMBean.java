/*
 * Holds one background music entry: id, name, author, cover, address, duration and the two flags
 * verify and original. Every field has a getter and a setter.
 */
package com.melreto.social.main.rapspecialist.bean;

public class RapSpecialistMyBGMBean {

    private int musicId;
    private String name;
    private String author;
    private String cover;
    private String url;
    /**
     * formatDuration is a long here, while MusicPlayDetailBean keeps its formatDuration as an int.
     */
    private long formatDuration;
    /**
     * verify is an int and original a boolean; nothing in this class gives their values a meaning.
     */
    private int verify;
    private boolean original;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(long formatDuration) {
        this.formatDuration = formatDuration;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }
}
