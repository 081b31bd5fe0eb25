package com.melreto.social.main.user.userupload.bean;

import com.melreto.social.bean.AutoType;

import java.io.Serializable;

/**
 * A media tag of get_tags_list (with its id), or one the user typed. Two tags are equal when their names are.
 */
public class TagInfo implements AutoType, Serializable {
    private int tagId;
    private String tagName;
    private boolean select;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagInfo && (tagName == null ? ((TagInfo) o).tagName == null : tagName.equals(((TagInfo) o).tagName));
    }

    @Override
    public int hashCode() {
        return tagName == null ? 0 : tagName.hashCode();
    }

    @Override
    public String toString() {
        return tagName;
    }
}
