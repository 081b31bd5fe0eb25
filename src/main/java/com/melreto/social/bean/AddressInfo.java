/*
 * Holds one shipping address: receiver, phone and region fields, the street address, and a default
 * flag. Only the default flag has a setter, so a caller can mark or clear it on the object
 * locally.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements AutoType, Serializable {
    /**
     * Fields without setters are filled only by deserialization or reflection.
     */
    private int addressId;
    private String receiver;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String country;
    private String address;
    /**
     * The default flag is kept as an int rather than a boolean.
     */
    private int isDefault;

    public int getAddressId() {
        return addressId;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
