/*
 * Holds one song on the device by title, singer, file path, duration and size, and every field has
 * a setter. Because it is Serializable, it can be put into an Intent or Bundle.
 */
package com.melreto.social.main.rapspecialist.bean;

import java.io.Serializable;

public class LocalSongBean implements Serializable {

    private String song;
    private String singer;
    private String path;
    /**
     * duration is an int, while size is a long.
     */
    private int duration;
    private long size;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
