package com.tencent.android.tpush;

/**
 * Stand-in for the XG (Tencent) push SDK's "notification was tapped" result, made by
 * XGPushManager.onActivityStarted from the content handed to XGPushManager.tapNotification.
 */
public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
