/*
 * Holds one theme search hit: id, name, cover and a long updateTime, the same long type
 * HomePlazaIndexBean uses for a field of that name.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchThemeBean implements AutoType {

    private int id;
    private String name;
    private String cover;
    private long updateTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
