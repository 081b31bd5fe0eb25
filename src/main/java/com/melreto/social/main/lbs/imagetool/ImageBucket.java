package com.melreto.social.main.lbs.imagetool;

import java.util.List;

/**
 * 包含图片的文件类
 */
public class ImageBucket {
    /**
     * 总数
     */
    public int count = 0;
    /**
     * 文件名字
     */
    public String bucketName;
    /**
     * 图片集合
     */
    public List<ImageItem> imageList;
}
