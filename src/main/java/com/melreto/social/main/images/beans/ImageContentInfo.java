/*
 * Wraps a single image address in an object that implements AutoType, and turns a list of
 * addresses into a CustomGroup of these objects. getContentList builds each entry through build,
 * so every element has only its url set.
 */
package com.melreto.social.main.images.beans;

import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;

import java.util.List;

/**
 * 单张图片的实体数据
 */

public class ImageContentInfo implements AutoType {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static ImageContentInfo build(String url) {
        ImageContentInfo info = new ImageContentInfo();
        info.setUrl(url);
        return info;
    }

    /**
     * 根据图片地址列表生成实体数据
     */
    public static CustomGroup<ImageContentInfo> getContentList(List<String> datas) {
        // A null or empty input list gives an empty group, never null, so callers can iterate the
        // result without a check.
        CustomGroup<ImageContentInfo> result = new CustomGroup<>();
        if (null != datas && datas.size() > 0) {
            // Order is kept and duplicates are not removed: ["a", "a"] gives two entries with the
            // same url.
            for (String url : datas) {
                result.add(build(url));
            }
        }
        return result;
    }
}
