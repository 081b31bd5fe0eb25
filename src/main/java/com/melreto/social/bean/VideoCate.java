/*
 * Describes a video category with an id, a name and a list of child categories. ChildBean has no
 * child list of its own, so the tree stops at two levels. Only the top level has setters.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频分类
 */
public class VideoCate implements AutoType, Serializable {
    private int categoryId;
    private String categoryName;
    /**
     * Stays null unless it is filled from outside, because this class never creates the list.
     */
    private List<ChildBean> child;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * 子分类
     */
    public static class ChildBean implements Serializable {
        private int categoryId;
        private String categoryName;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
