/*
 * Collects device and app details as strings: ANDROID_ID, manufacturer plus model, OS release, and
 * the version name via DetectTool.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息（上报用）
 */
public class DeviceTool {

    /**
     * 设备标识：ANDROID_ID
     */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null, so the result is never null.
        return id == null ? "" : id;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        return DetectTool.getVersionName(context);
    }
}
