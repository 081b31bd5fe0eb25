/*
 * Holds one search hit with an id, type, name, cover and describe, plus addTime, modifyTime and
 * formatDuration, all three as Strings. Every field is read-only, and the type int is returned
 * without any check on its range.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchTidalStreetBean implements AutoType {

    private int id;
    private int type;
    private String name;
    private String cover;
    private String describe;
    private String addTime;
    private String modifyTime;
    private String formatDuration;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescribe() {
        return describe;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getFormatDuration() {
        return formatDuration;
    }
}
