/*
 * Holds the home activity popup data: id, address, picture URL, current time text and attend flag.
 * All fields are read-only, with getters only.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 首页活动弹窗信息 (app/home 活动入口)
 */
public class ChinaHiphopInfo implements AutoType, Serializable {
    private int id;
    private String address;
    private String picUrl;
    private String currentTime;
    private boolean attend;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public boolean isAttend() {
        return attend;
    }
}
