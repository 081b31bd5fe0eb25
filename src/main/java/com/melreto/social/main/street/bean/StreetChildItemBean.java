/*
 * Holds one category entry: its id, its display name, an optional remote icon key and a local
 * drawable resource id used when there is no key. The three-argument constructor builds entries in
 * code, such as the extra "more" entry CategoryLayout adds. The empty constructor leaves every
 * field at its default, to be filled through the setters.
 */
package com.melreto.social.main.street.bean;

import java.io.Serializable;

public class StreetChildItemBean implements Serializable{
    private int categoryId;
    private String categoryName;
    /**
     * 分类图标，本地没有文件默认用本地的图片
     */
    private String fileKey;

    /**
     * 0 means no local image; CategoryLayout then loads nothing into the icon if fileKey is null
     * as well.
     */
    private int localResId;

    public StreetChildItemBean(int id, String name, int resId) {
        categoryId = id;
        categoryName = name;
        localResId = resId;
    }

    public StreetChildItemBean() {
    }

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


    public int getLocalResId() {
        return localResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }
}
