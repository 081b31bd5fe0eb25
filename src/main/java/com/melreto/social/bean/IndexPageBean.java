/*
 * Describes one launch-page ad: its type, media URL, tap link, tag and local file path. Every
 * field has a getter and a setter.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 启动页广告: type 2 为视频, 其余为图片
 */
public class IndexPageBean implements Serializable {
    private int type;
    private String url;
    private String jumpUrl;
    private String tag;
    /**
     * This is independent of url and stays null until a caller sets it.
     */
    private String localPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
