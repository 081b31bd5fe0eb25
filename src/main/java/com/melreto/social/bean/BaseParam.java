package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 请求参数基类: the fields of a subclass are the request values, url is the endpoint
 * (BaseDataManager.createParam drops it from the values).
 */
public class BaseParam implements Serializable {
    protected String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Paging start, for a param that pages (BrandParam); a plain param sends none.
     */
    public BaseParam setBegin(String begin) {
        return this;
    }

    /**
     * Page size, for a param that pages; a plain param sends none.
     */
    public BaseParam setLimit(String limit) {
        return this;
    }
}
