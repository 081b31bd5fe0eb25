/*
 * Callback pair for reporting a BDLocation result or an error message.
 */
package com.melreto.social.utils;

import com.baidu.location.BDLocation;

public interface LoctaionInteface {
    public void onSucceed(BDLocation location);

    public void onLose(String errorMsg);
}
