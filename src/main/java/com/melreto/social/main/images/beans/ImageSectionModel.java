/*
 * Marks one section of the image detail page with a type code so a list can tell a title bar, the
 * image display and the comment area apart. createModel is the single-step way to get a model with
 * its type set.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;

/**
 * 图片详情页面的图片数据
 */

public class ImageSectionModel implements AutoType {

    /**
     * 标题栏
     */
    public static final int IMAGE_TITLE = 0;
    /**
     * 图片展示
     */
    public static final int IMAGES_TYPE = 1;
    /**
     * 图片评论
     */
    public static final int IMAGE_COMMENTS_TYPE = 2;

    /**
     * 数据类型
     */
    private int sectionType;

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * Any int is accepted; the value is not checked against the three constants above.
     */
    public static ImageSectionModel createModel(int sectionType) {
        ImageSectionModel model = new ImageSectionModel();
        model.setSectionType(sectionType);
        return model;
    }
}
