package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 年代标签
 */
public class UserAgeInfo implements AutoType, Serializable {
    private int tagId;
    private String name;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }
}
