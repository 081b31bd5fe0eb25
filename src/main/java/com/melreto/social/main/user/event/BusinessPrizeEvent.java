/*
 * Serializable holder for a single insider string, set and read through its plain getter and
 * setter.
 */
package com.melreto.social.main.user.event;

import java.io.Serializable;

/**
 * 注释：商家抽奖
 */
public class BusinessPrizeEvent implements Serializable {

    private String insider;

    public String getInsider() {
        return insider;
    }

    public void setInsider(String insider) {
        this.insider = insider;
    }
}
