/*
 * Holds one coupon's data: two ids, a name, a start and expiry time, a money limit, a discount
 * amount and a status code. The getters and setters store values exactly as given, with no checks.
 * For example, a startTime later than expirationTime or a discount larger than restrictMoney is
 * kept unchanged. Serializable, so an instance can be passed whole, for example inside a
 * SelectCoupousEvent.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;

/**
 * @Desc: 优惠券（代金券）
 */
public class CouponInfo implements Serializable {

    /**
     * id : 代金券id
     * couponsId : 优惠券id
     * couponsName : 优惠券名称
     * expirationTime : 到期时间
     * restrictMoney : 限制总金额
     * discount : 优惠金额
     */
    private int id;            //代金券id
    private int couponsId;     //优惠券id
    private String couponsName; //优惠券名称
    /**
     * Times are long while the money fields are int, so only the times can hold values beyond the
     * int range.
     */
    private long expirationTime;//到期时间
    private int restrictMoney;  //限制总金额
    private int discount;      //优惠金额
    private long startTime;   //启用时间
    /**
     * A plain int with no meaning defined here; any value is stored as given.
     */
    private int codeStatus;  //状态

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(int codeStatus) {
        this.codeStatus = codeStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCouponsId() {
        return couponsId;
    }

    public void setCouponsId(int couponsId) {
        this.couponsId = couponsId;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public int getRestrictMoney() {
        return restrictMoney;
    }

    public void setRestrictMoney(int restrictMoney) {
        this.restrictMoney = restrictMoney;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
