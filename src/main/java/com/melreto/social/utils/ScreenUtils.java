/*
 * Screen width and height just delegate to ScreenUtil; the two activity-based methods measure
 * through the activity's window and display instead.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight();
    }

    /**
     * 内容区域顶部到屏幕顶部的距离（状态栏）
     */
    public static int getScreenStateTabHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the window's visible frame is the inset the window actually gets. When that
        // top is 0 the height falls back to the system dimension from ScreenUtil.
        return frame.top > 0 ? frame.top : ScreenUtil.getStatusHeight();
    }

    /**
     * 屏幕实际高度（含虚拟按键）
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
