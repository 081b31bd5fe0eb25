/*
 * Serializable data holder for one topic's id, name, description text and cover string. Each
 * accessor only reads or writes its field, and no value is checked or shortened here.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A topic's description.
 */
public class TidalPatTopicDescBean implements Serializable, AutoType {

    private int id;
    private String name;
    private String description;
    /**
     * A plain string; the bean does not resolve it to a file or url.
     */
    private String cover;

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

}
