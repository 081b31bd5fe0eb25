/*
 * Models the result of submitting an order. TempOrderInfo summarises the whole order with a cover,
 * name, total money, remaining time and group tag. A list of GoodInfo line items each carry a
 * ticket id, name, price, count and start/end times. Both nested classes are static and
 * Serializable, so the whole object can be serialized together. Nothing links the two levels: the
 * summary's values are stored as given, not derived from the line items.
 */
package com.melreto.social.main.ticket.beans;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc: 提交订单
 */
public class OrderToPayInfo implements Serializable {

    private TempOrderInfo orderInfo;
    /**
     * Stays null until setOrderDetail is called; readers must handle both null and empty lists.
     */
    private List<GoodInfo> orderDetail;

    public TempOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(TempOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<GoodInfo> getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(List<GoodInfo> orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * Static, so it can be created and serialized without an enclosing OrderToPayInfo.
     */
    public static class TempOrderInfo implements Serializable {

        private String coverPicture;
        private String entityName;
        /**
         * Stored as given; no method here sums the line items' price and num into it.
         */
        private int orderMoney;
        /**
         * An int, unlike the long times in GoodInfo; no unit is fixed here.
         */
        private int remainingTime;
        private String groupTag;

        public String getGroupTag() {
            return groupTag;
        }

        public void setGroupTag(String groupTag) {
            this.groupTag = groupTag;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public int getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(int orderMoney) {
            this.orderMoney = orderMoney;
        }

        public int getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(int remainingTime) {
            this.remainingTime = remainingTime;
        }
    }

    /**
     * One line item of the order; static and Serializable for the same reasons as TempOrderInfo.
     */
    public static class GoodInfo implements Serializable {

        private String coverPicture;
        private long endTime;
        /**
         * Kept separate from price; no method here multiplies them or compares the result with
         * orderMoney.
         */
        private int num;
        private int orderTicketId;
        private String performName;
        private int price;
        private long startTime;
        /**
         * Set independently from TempOrderInfo's groupTag; nothing keeps the two in step.
         */
        private String groupTag;

        public int getOrderTicketId() {
            return orderTicketId;
        }

        public void setOrderTicketId(int orderTicketId) {
            this.orderTicketId = orderTicketId;
        }

        public String getPerformName() {
            return performName;
        }

        public void setPerformName(String performName) {
            this.performName = performName;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getGroupTag() {
            return groupTag;
        }

        public void setGroupTag(String groupTag) {
            this.groupTag = groupTag;
        }
    }

}
