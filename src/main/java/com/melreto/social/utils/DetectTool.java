/*
 * Reads the screen width in pixels and the app's version name from the given context.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DetectTool {

    /**
     * 屏幕宽度（像素）
     */
    public static int getResolutionX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 应用版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is an empty string instead of an
            // exception.
            return "";
        }
    }
}
