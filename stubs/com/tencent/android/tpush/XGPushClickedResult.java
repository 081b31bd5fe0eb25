package com.tencent.android.tpush;

/**
 * Stand-in for the XG (Tencent) push SDK's "notification was tapped" result. The stand-in
 * delivers no pushes, so none is ever made.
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
