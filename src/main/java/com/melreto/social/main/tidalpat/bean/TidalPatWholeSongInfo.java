/*
 * Serializable data holder for one song: id, name, author, cover, detailUrl, and the lyric held
 * two ways. Each accessor only reads or writes its own field.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A whole song: its audio, cover and lyric (inline or by url).
 */
public class TidalPatWholeSongInfo implements Serializable, AutoType {

    private int id;
    private String name;
    private String author;
    private String cover;
    private String detailUrl;
    /**
     * lyric and lyricUrl are independent: both, one or neither may be set. The bean neither picks
     * between them nor fetches the url, so a reader decides which to use when both are present.
     */
    private String lyric;
    private String lyricUrl;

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

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

}
