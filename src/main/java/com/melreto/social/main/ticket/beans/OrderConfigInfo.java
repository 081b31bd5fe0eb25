/*
 * Carries an order setup: name, cover, place and address, a type code, a shipping-method value and
 * the take time, address and description. Each field has a plain getter and setter, with no
 * checks.
 */
package com.melreto.social.main.ticket.beans;

public class OrderConfigInfo {

    private String name;
    private String coverPicture;
    private String place;
    private String address;
    /**
     * An int code whose values are not defined in this class.
     */
    private int type;
    /**
     * A String here, whereas NewOrderDetailInfo.OrderInfo holds shippingMethod as an int, so
     * values moved between the two need converting.
     */
    private String shippingMethod;
    /**
     * The three take* fields are independent Strings; nothing checks that they are set together.
     */
    private String takeTime;
    private String takeAddress;
    private String takeDesc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    public String getTakeDesc() {
        return takeDesc;
    }

    public void setTakeDesc(String takeDesc) {
        this.takeDesc = takeDesc;
    }
}
