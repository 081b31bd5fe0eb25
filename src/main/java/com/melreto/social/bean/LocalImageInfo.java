/*
 * Groups a list of image URL strings with a content text and a remark. The list starts empty, but
 * setUrls stores the given reference, which may be null, and getUrls hands back that same list, so
 * changes callers make to it show up here.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalImageInfo implements AutoType,Serializable {

    private ArrayList<String> mUrls = new ArrayList<String>();
    private String mImageContent;
    private String mImageRemark;

    public void setUrls(ArrayList<String> urls) {
        mUrls = urls;
    }

    public void setImageContent(String imageContent) {
        mImageContent = imageContent;
    }

    public void setImageRemark(String imageRemark) {
        mImageRemark = imageRemark;
    }

    public ArrayList<String> getUrls() {
        return mUrls;
    }

    public String getImageContent() {
        return mImageContent;
    }

    public String getImageRemark() {
        return mImageRemark;
    }
}
