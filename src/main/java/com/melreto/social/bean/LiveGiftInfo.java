/*
 * Describes a gift by id, name, image value and price. It has setters and no getters.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 礼物
 */
public class LiveGiftInfo implements AutoType, Serializable {
    private int giftId;
    private String giftName;
    /**
     * The image is an int value, unlike the URL strings used elsewhere.
     */
    private int imgResoure;
    private int price;

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImgResoure(int imgResoure) {
        this.imgResoure = imgResoure;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
