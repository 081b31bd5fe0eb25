/*
 * Wraps a payment result message; build is the only way msg gets set, and there is no getter.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 支付结果, 以json交给H5
 */
public class PayInfo implements Serializable {
    private String msg;

    public static PayInfo build(String msg) {
        PayInfo info = new PayInfo();
        info.msg = msg;
        return info;
    }
}
