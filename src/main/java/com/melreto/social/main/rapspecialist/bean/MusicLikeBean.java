/*
 * Holds a single integer, integralInfo, with a plain getter and setter and no other logic.
 */
package com.melreto.social.main.rapspecialist.bean;

public class MusicLikeBean {

    private int integralInfo;

    public int getIntegralInfo() {
        return integralInfo;
    }

    public void setIntegralInfo(int integralInfo) {
        this.integralInfo = integralInfo;
    }
}
