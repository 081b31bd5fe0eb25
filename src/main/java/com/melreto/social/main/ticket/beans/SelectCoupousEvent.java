/*
 * Event carrying the chosen CouponInfo. The coupon is given at construction and can later be
 * replaced through setCouponInfo; no null check is made on either path.
 */
package com.melreto.social.main.ticket.beans;

/**
 * @Desc: 选择优惠券事件
 */
public class SelectCoupousEvent {
    private CouponInfo couponInfo;

    public SelectCoupousEvent(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }
}
