/*
 * Serializable holder of a song list's id and name, with plain accessors and no other logic.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A recommended song list.
 */
public class RecommendSongListBean implements Serializable, AutoType {

    private int id;
    private String name;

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

}
