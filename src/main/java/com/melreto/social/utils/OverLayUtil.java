/*
 * Reports whether the app may draw over other apps. On API levels below 23 it asks EasemobHelper's
 * getAppOps, and from 23 on it asks Settings.canDrawOverlays with the application context.
 */
package com.melreto.social.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;

public class OverLayUtil {
    public static final int OVER_LAYS_CODE = 100;
    public static final String OVERLAY_SETTING_KEY = "overlay_setting";

    @TargetApi(23)
    public static boolean canOverLay() {
        // Settings.canDrawOverlays exists only from API 23 (M), hence the version branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return EasemobHelper.getInstance().getAppOps();
        } else
            return Settings.canDrawOverlays(BaseApplication.m_appContext);
    }
}
