package com.hyphenate;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's result callback (login, logout, sending).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
