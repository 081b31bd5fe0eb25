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

    /** Brackets are the same when their tag ids are: the profile finds a user's bracket by a probe holding only the id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserAgeInfo && ((UserAgeInfo) o).tagId == tagId;
    }

    @Override
    public int hashCode() {
        return tagId;
    }
}
