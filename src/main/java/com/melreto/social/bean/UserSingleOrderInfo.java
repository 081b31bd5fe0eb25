/*
 * A read-only view of one line in an order, covering both goods and tickets. Names and covers come
 * in parallel fields: name, performName and goodsName for the name, and cover and goodsCoverPic
 * for the image. Nothing here chooses between them, so a reader must check which one holds a
 * value. Prices and times are strings, so the class does no arithmetic or date parsing, and num is
 * its only numeric field.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 订单中的单个商品或票
 */
public class UserSingleOrderInfo implements AutoType, Serializable {
    private String name;
    private String performName;
    private String goodsName;
    private String cover;
    private String goodsCoverPic;
    private String city;
    private String place;
    private int num;
    /**
     * price, salePrice and transferPrice are separate strings that are never compared or converted
     * here.
     */
    private String price;
    private String salePrice;
    private String transferPrice;
    private String startTime;
    private String endTime;
    private String activityTime;
    private String activityTimeEnd;

    public String getName() {
        return name;
    }

    public String getPerformName() {
        return performName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCover() {
        return cover;
    }

    public String getGoodsCoverPic() {
        return goodsCoverPic;
    }

    public String getCity() {
        return city;
    }

    public String getPlace() {
        return place;
    }

    public int getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityTimeEnd() {
        return activityTimeEnd;
    }
}
