/*
 * Serializable data holder for one track of the popularity list: server ids, name, author, cover,
 * remote url, local file path, duration and use count, plus three flags for the row's playing,
 * selected and downloading state. The accessors only store and return fields.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A track of the popularity list, with its list-row state.
 */
public class PopularityMusicBean implements Serializable, AutoType {

    /**
     * id and musicId are two separate ints; no accessor copies one into the other, so code must
     * read the one its request needs.
     */
    private int id;
    private int musicId;
    private String name;
    private String author;
    private String cover;
    private String url;
    /**
     * Set apart from url and never checked here, so the bean does not show whether that file
     * exists.
     */
    private String localPath;
    private int formatDuration;
    private int useTimesVirtual;
    /**
     * The three row flags are not transient, so they travel with Java serialization. They are also
     * independent: nothing here stops isPlaying and isDownloading from both being true.
     */
    private boolean isPlaying;
    private boolean isSelected;
    private boolean isDownloading;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(int formatDuration) {
        this.formatDuration = formatDuration;
    }

    public int getUseTimesVirtual() {
        return useTimesVirtual;
    }

    public void setUseTimesVirtual(int useTimesVirtual) {
        this.useTimesVirtual = useTimesVirtual;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

}
