/*
 * Wraps one day string for a live schedule; the value is fixed in the constructor and has no
 * setter.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 直播周期的日期
 */
public class LiveDay implements AutoType, Serializable {
    private String day;

    public LiveDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }
}
