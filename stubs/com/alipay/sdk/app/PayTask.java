package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment task (a billing service, not rebuilt). It always answers
 * unpaid: resultStatus 6001 (cancelled), in the "resultStatus={..};memo={..};result={..}" form of
 * the SDK's answer. The main code has no way to make it answer paid; only a test may, with a
 * Robolectric shadow of its own.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Called off the main thread, like the SDK's blocking call; returns the result string. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={payment is not available};result={}";
    }
}
