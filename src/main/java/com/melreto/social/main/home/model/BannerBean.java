/*
 * Holds one banner's fileKey and protocol strings, both read-only and returned as stored, or null
 * if they were never set.
 */
package com.melreto.social.main.home.model;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

public class BannerBean implements AutoType, Serializable {

    private String fileKey;
    private String protocol;

    public String getFileKey() {
        return fileKey;
    }

    public String getProtocol() {
        return protocol;
    }

}
