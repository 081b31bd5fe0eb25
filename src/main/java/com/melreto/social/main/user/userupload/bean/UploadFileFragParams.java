package com.melreto.social.main.user.userupload.bean;

import java.util.ArrayList;

/**
 * Form state for a video or audio post, read by UploadFilePresenter.
 */
public class UploadFileFragParams {
    public String name;//标题
    public String description;//描述
    public int category = -1;//分区
    public int paramsType = -1;//作品类型
    public String corver;//封面
    public String url;
    public String fileName;
    public String filePath;
    public String fileSize;
    public String formatDuration;
    public String videoWidth;
    public String videoHeight;
    public ArrayList<TagInfo> mPreTags = new ArrayList<>();//已选中的预设标签
    public ArrayList<TagInfo> mCustomTags = new ArrayList<>();//自定标签
}
