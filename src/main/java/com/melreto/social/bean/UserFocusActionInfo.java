/*
 * Describes one followed activity. The id, cover image list, name and time text are read-only, and
 * only isFocus has a setter, so a caller can flip the follow flag on an object it already holds.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的活动
 */
public class UserFocusActionInfo implements AutoType, Serializable {
    private int id;
    private List<String> cover;
    private String name;
    private String activityTime;
    private int isFocus;

    public int getId() {
        return id;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
