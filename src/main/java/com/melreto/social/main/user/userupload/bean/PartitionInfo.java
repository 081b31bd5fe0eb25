/*
 * Holds one category group's id and name plus its child categories. Both levels offer getters
 * only.
 */
package com.melreto.social.main.user.userupload.bean;

import com.melreto.social.bean.AutoType;

import java.util.List;

/**
 * A media category group of get_media_category, with its child categories.
 */
public class PartitionInfo implements AutoType {
    private int categoryId;
    private String categoryName;
    /**
     * Stays null unless filled. If it is handed to ChildPartitionScrollPicker's setData, a null
     * list becomes an empty wheel.
     */
    private List<ChildBean> child;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {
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
