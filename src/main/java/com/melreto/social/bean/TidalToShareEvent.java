/*
 * Carries one share request. The constructor fixes the target platform, the page address and the
 * image address, no setter changes them afterwards, and nothing here checks any of the three for
 * null.
 */
package com.melreto.social.bean;

import com.melreto.social.umengsdk.UMengUtils;
import java.io.Serializable;

/**
 * 分享潮拍到第三方平台的事件 (MainActivity 收到后分享)
 */
public class TidalToShareEvent implements Serializable {
    private UMengUtils.SHARE_PLATFORM platform;
    private String targetUrl;
    private String imgUrl;

    public UMengUtils.SHARE_PLATFORM getPlatform() {
        return platform;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public TidalToShareEvent(UMengUtils.SHARE_PLATFORM platform, String targetUrl, String imgUrl) {
        this.platform = platform;
        this.targetUrl = targetUrl;
        this.imgUrl = imgUrl;
    }
}
