/*
 * Plain holder for one lyric entry: an int id, a name and the lyric text in lrc, read and written
 * only through its accessors. It holds only an int and two Strings, so Java serialization carries
 * it whole.
 */
package com.melreto.social.main.recordingstudio.demostudio.model.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A lyric of /app/rap/lrc_list.
 */
public class RecordingDemoLyricBean implements Serializable, AutoType {

    private int id;
    private String name;
    private String lrc;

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

    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

}
