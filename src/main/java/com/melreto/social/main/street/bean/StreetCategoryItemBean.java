/*
 * Carries one category's id, name and file key plus its list of child entries, through plain
 * accessors with no logic.
 */
package com.melreto.social.main.street.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A street category with its children (get_category_list); kept by HomeCacheUtil, so Serializable.
 */
public class StreetCategoryItemBean implements Serializable {

    private int categoryId;
    private String categoryName;
    private String fileKey;
    /**
     * The getter returns this same reference, null until set. Java serialization writes the list
     * object and each element, so both must be Serializable or writing the bean throws
     * NotSerializableException.
     */
    private List<StreetChildItemBean> child;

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

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public List<StreetChildItemBean> getChild() {
        return child;
    }

    public void setChild(List<StreetChildItemBean> child) {
        this.child = child;
    }
}
