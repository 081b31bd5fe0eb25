/*
 * Holds one order as a list row: ids, name, cover, group tag, place, a text field _orderLists, the
 * amount as text and a status code, each behind a plain getter and setter.
 */
package com.melreto.social.main.ticket.beans;

public class NewOrderInfo {

    private int orderId;
    private String orderSn;
    private String entityName;
    private String cover;
    private String groupTag;
    private String place;
    /**
     * A single String despite the plural name; any splitting into parts happens outside this
     * class. Its accessors keep the underscore as get_orderLists and set_orderLists.
     */
    private String _orderLists;
    /**
     * Text, not a number; arithmetic on it needs parsing first.
     */
    private String orderMoney;
    /**
     * An int code whose values are not defined here; 0 until set.
     */
    private int nowStatus;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String get_orderLists() {
        return _orderLists;
    }

    public void set_orderLists(String _orderLists) {
        this._orderLists = _orderLists;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getNowStatus() {
        return nowStatus;
    }

    public void setNowStatus(int nowStatus) {
        this.nowStatus = nowStatus;
    }
}
