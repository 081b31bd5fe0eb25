/*
 * Returns "wifi" whenever NetUtil.isWifiOpen is true, before any availability check; otherwise
 * "mobile" or "none" follows NetUtil.isNetworkAvailable.
 */
package com.melreto.social.utils;

import android.content.Context;

/**
 * 网络类型的名字：wifi、mobile，没有网络时为 none
 */
public class NetUtils {

    public static String getNetWorkStatus(Context context) {
        if (NetUtil.isWifiOpen(context)) {
            return "wifi";
        }
        return NetUtil.isNetworkAvailable(context) ? "mobile" : "none";
    }
}
