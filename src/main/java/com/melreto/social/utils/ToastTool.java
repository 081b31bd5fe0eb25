/*
 * Wraps Toast with null guards, so a null context or message does nothing. The resource-id
 * overloads resolve the text before delegating. Toasts are built on the application context rather
 * than the passed one.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 吐司工具
 */
public class ToastTool {

    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        if (context != null) {
            // Only the context is checked here; an unknown id makes getString throw.
            showShort(context, context.getString(resId));
        }
    }

    /**
     * 屏幕中间显示的提示
     */
    public static void showWhiteToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Centered gravity with zero offsets is the only difference from showShort; the duration
        // is always short.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showWhiteToast(Context context, int resId) {
        if (context != null) {
            showWhiteToast(context, context.getString(resId));
        }
    }
}
