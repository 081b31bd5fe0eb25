/*
 * Gives static access to the application Context stored in BaseApplication.m_appContext and
 * resolves string and colour resources against it. Every method needs that field to be set first.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.melreto.social.base.BaseApplication;

/**
 * 应用级的 Context、字符串与颜色
 */
public class AppUtil {

    public static Context getApplicationContext() {
        return BaseApplication.m_appContext;
    }

    public static String getString(int resId) {
        return getApplicationContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getApplicationContext(), resId);
    }
}
