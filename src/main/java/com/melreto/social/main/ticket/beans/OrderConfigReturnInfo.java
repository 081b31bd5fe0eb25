/*
 * Pairs an order id with its amount as a double; plain accessors only, giving 0 and 0.0 when
 * unset.
 */
package com.melreto.social.main.ticket.beans;

public class OrderConfigReturnInfo {

    private int ordersId;
    private double orderMoney;

    public int getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(int ordersId) {
        this.ordersId = ordersId;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }
}
