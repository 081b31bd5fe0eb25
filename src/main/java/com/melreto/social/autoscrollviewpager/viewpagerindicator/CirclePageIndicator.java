/*
 * Re-exports the customview CirclePageIndicator under this package, with the same two constructors
 * and no behaviour of its own.
 */
package com.melreto.social.autoscrollviewpager.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 轮播图的圆点指示器：即 customview 里的 CirclePageIndicator
 */
public class CirclePageIndicator extends com.melreto.social.customview.viewpager.infiniteviewpager.indicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
