/*
 * Holds one group-purchase order as plain fields with getters and setters and no logic of its own.
 * The order total, per-unit price and postage are kept as String, so no parsing or rounding
 * happens here. Order status, pay status, shipping method, type and next action are bare int codes
 * whose meanings this class does not define. The per-item entries sit in a CustomGroup of
 * UserSingleOrderInfo.
 */
package com.melreto.social.bean;

/**
 * 我的团购单
 */
public class MyOrderInfo implements AutoType {
    private static final String TAG = "MyOrderInfo";

    /**
     * Order identifier; it defaults to 0 until setOrderId is called.
     */
    private int orderId;

    public String getPricePer() {
        return pricePer;
    }

    public void setPricePer(String pricePer) {
        this.pricePer = pricePer;
    }

    /**
     * Per-unit price as text, like orderMoney and postage; callers must parse it themselves before
     * doing arithmetic.
     */
    private String pricePer;
    public String getShippingCompanySn() {
        return shippingCompanySn;
    }

    public void setShippingCompanySn(String shippingCompanySn) {
        this.shippingCompanySn = shippingCompanySn;
    }

    public String getShippingSn() {
        return shippingSn;
    }

    /**
     * Shipping company code and shipping number are two separate strings, both null until set.
     */
    private String shippingCompanySn;
    public void setShippingSn(String shippingSn) {
        this.shippingSn = shippingSn;
    }

    private String shippingSn;

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    private String orderMoney;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(int shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    private int shippingMethod;

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    private int sellerId;
    private int buyerId;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    private String entityName;

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    private String postage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public int getNextAct() {
        return nextAct;
    }

    public void setNextAct(int nextAct) {
        this.nextAct = nextAct;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    private int payStatus;

    /**
     * orderStatus, payStatus and nextAct are independent ints, and no setter here checks them
     * against each other.
     */
    private int orderStatus;
    private int nextAct;

    public CustomGroup<UserSingleOrderInfo> getList() {
        return list;
    }

    public void setList(CustomGroup<UserSingleOrderInfo> list) {
        this.list = list;
    }

    /**
     * Item entries of this order; null until setList is called, so callers should check it before
     * iterating.
     */
    private CustomGroup<UserSingleOrderInfo> list;
}
