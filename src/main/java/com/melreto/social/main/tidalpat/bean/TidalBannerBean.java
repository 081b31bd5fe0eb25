/*
 * Serializable data holder for one banner's id, image key, jump protocol string and sort weight,
 * with plain accessors and no logic.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import java.io.Serializable;

/**
 * A banner: image key, jump protocol and sort weight.
 */
public class TidalBannerBean implements Serializable, AutoType {

    private int bannerId;
    /**
     * Stored as given; the bean does not turn the key into a path or url.
     */
    private String fileKey;
    private String protocol;
    /**
     * Only stored here; the bean sorts nothing by it.
     */
    private int sort;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
