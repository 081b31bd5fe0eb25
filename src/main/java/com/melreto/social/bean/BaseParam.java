package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 请求参数基类: the fields of a subclass are the request values, url is the endpoint
 * (BaseDataManager.createParam drops it from the values).
 */
public class BaseParam implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
