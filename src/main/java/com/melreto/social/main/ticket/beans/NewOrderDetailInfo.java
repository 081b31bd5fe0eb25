/*
 * Read-only view of one order: the nested OrderInfo, a list of OrderDetail lines and a service
 * phone string. None of the three classes has setters or constructors, so their private fields can
 * only be filled by reflective field access, and other code only reads them. Absent values stay at
 * 0, 0.0 or null.
 */
package com.melreto.social.main.ticket.beans;

import java.util.List;

/**
 * One order's detail (/app/order/orders_detail): the order, its tickets and the service phone.
 */
public class NewOrderDetailInfo {

    private OrderInfo orderInfo;
    /**
     * Returned as held with no empty-list default, so callers check for null before iterating.
     */
    private List<OrderDetail> orderDetail;
    private String serviceTel;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public List<OrderDetail> getOrderDetail() {
        return orderDetail;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    /**
     * Order header: status and ticket-type codes, name and cover, place, shipping fields, the
     * take* fields, money amounts and three long time values.
     */
    public static class OrderInfo {
        private int orderId;
        private String orderSn;
        /**
         * An int code whose values are not defined in this class.
         */
        private int nowStatus;
        private int ticketType;
        private String entityName;
        private String coverPicture;
        private String groupTag;
        private String place;
        private String placeAddress;
        private int shippingMethod;
        private String shippingCompanyName;
        private String shippingSn;
        private String receiver;
        private String mobile;
        private String address;
        private String takeTime;
        private String takeAddress;
        private String takeDesc;
        /**
         * orderMoney, postage and couponsMoney are text while _totalPrice is a double; nothing
         * here converts between them, so arithmetic on the text values needs parsing first.
         */
        private String orderMoney;
        private String postage;
        private String couponsMoney;
        /**
         * A double, so decimal sums can carry binary rounding, such as 0.1 + 0.2 giving
         * 0.30000000000000004; round before display.
         */
        private double _totalPrice;
        /**
         * createTime, payTime and remainingTime are longs whose unit is not fixed in this class;
         * each is 0 if never filled.
         */
        private long createTime;
        private long payTime;
        private long remainingTime;

        public int getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getNowStatus() {
            return nowStatus;
        }

        public int getTicketType() {
            return ticketType;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getCoverPicture() {
            return coverPicture;
        }

        public String getGroupTag() {
            return groupTag;
        }

        public String getPlace() {
            return place;
        }

        public String getPlaceAddress() {
            return placeAddress;
        }

        public int getShippingMethod() {
            return shippingMethod;
        }

        public String getShippingCompanyName() {
            return shippingCompanyName;
        }

        public String getShippingSn() {
            return shippingSn;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public String getTakeAddress() {
            return takeAddress;
        }

        public String getTakeDesc() {
            return takeDesc;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getPostage() {
            return postage;
        }

        public String getCouponsMoney() {
            return couponsMoney;
        }

        public double get_totalPrice() {
            return _totalPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public long getRemainingTime() {
            return remainingTime;
        }
    }

    /**
     * One line of the order. No line total is computed here: price "80" with num 2 needs the price
     * parsed before multiplying to get 160.
     */
    public static class OrderDetail {
        private int ticketId;
        private String price;
        private int num;

        public int getTicketId() {
            return ticketId;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
