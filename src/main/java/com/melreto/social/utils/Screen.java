/*
 * Fills the metrics of the activity's default display once, in the constructor. The getters only
 * read those stored pixel sizes and never measure again.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 某个 Activity 所在屏幕的尺寸
 */
public class Screen {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public Screen(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
