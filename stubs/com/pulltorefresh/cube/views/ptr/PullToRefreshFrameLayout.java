package com.pulltorefresh.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for a pull-to-refresh layout library's frame layout: the mode-aware PtrFrameLayout
 * (itself handing on to the served ultra-ptr), under the name the app's layouts use.
 */
public class PullToRefreshFrameLayout extends PtrFrameLayout {
    public PullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
