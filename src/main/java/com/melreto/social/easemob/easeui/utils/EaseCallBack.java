/*
 * Callback contract for reporting success, failure with a code and message, and progress updates.
 */
package com.melreto.social.easemob.easeui.utils;

/**
 * 结果回调
 */

public interface EaseCallBack {
    void onSuccess();
    void onError(int code, String error);
    void onProgress(int progress, String status);
}
