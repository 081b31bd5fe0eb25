/*
 * Holds one category-detail result: the parent category entries, the child category entries and
 * the media items. Each list is stored and returned by reference through plain accessors with no
 * checks, so any of them stays null until its setter is called.
 */
package com.melreto.social.main.street.bean;

import java.util.List;

public class CategoryDetailInfo {

    private List<StreetChildItemBean> parentCategory; // 父级分类数据
    private List<StreetChildItemBean> category; // 子分类数据
    /**
     * Media entries for the category; their element type differs from the two category lists
     * above.
     */
    private List<StreetListInfo> mediaList;

    public List<StreetChildItemBean> getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(List<StreetChildItemBean> parentCategory) {
        this.parentCategory = parentCategory;
    }

    public List<StreetChildItemBean> getCategory() {
        return category;
    }

    public void setCategory(List<StreetChildItemBean> category) {
        this.category = category;
    }

    public List<StreetListInfo> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<StreetListInfo> mediaList) {
        this.mediaList = mediaList;
    }
}
