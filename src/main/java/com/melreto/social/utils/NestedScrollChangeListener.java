/*
 * Splits NestedScrollView scroll changes into two hooks that subclasses may override: update on
 * every change, and onScrollBottom when a downward scroll reaches the end.
 */
package com.melreto.social.utils;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**
 * NestedScrollView 的滚动回调：每次滚动交给 update，滚到底部时再调用 onScrollBottom
 */
public abstract class NestedScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        update(v, scrollX, scrollY, oldScrollX, oldScrollY);
        View child = v.getChildAt(0);
        // Only a downward move counts, and the bottom is reached when the offset plus the visible
        // height covers the first child's measured height. For example, a 600 px view over a 1400
        // px child fires at scrollY 800 or more.
        if (child != null && scrollY > oldScrollY && scrollY + v.getHeight() >= child.getMeasuredHeight()) {
            onScrollBottom();
        }
    }

    protected void update(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    protected void onScrollBottom() {
    }
}
