/*
 * Converts dp and sp to pixels with the display density, rounding to the nearest pixel; for
 * example, 10dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp 与 px 的换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        // A null context falls back to system resources, and the one-argument dp2px relies on
        // that.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return (int) (dpValue * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return dp2px(null, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return (int) (spValue * res.getDisplayMetrics().scaledDensity + 0.5f);
    }
}
