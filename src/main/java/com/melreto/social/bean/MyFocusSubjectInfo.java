/*
 * Holds one followed topic: id, cover, name, creation time and a follow state.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 关注的话题
 */
public class MyFocusSubjectInfo implements AutoType, Serializable {
    private int id;
    private String cover;
    private String name;
    private String createTime;
    private int isFocus;

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsFocus() {
        return isFocus;
    }

    /**
     * isFocus is the only mutable field, so an unfollow can update the entry in place.
     */
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
