/*
 * Stores booleans and strings in one private SharedPreferences file named by SP_NAME, always
 * opened through the application Context. Writes use apply, so later reads through this class
 * return the new value at once while the disk write finishes in the background.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量的键值缓存（SharedPreferences）
 */
public class CacheUtil {

    private static final String SP_NAME = "melreto_cache";

    private static SharedPreferences sp(Context context) {
        // Going through the application Context means every caller's Context, such as a
        // short-lived Activity, reaches the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
