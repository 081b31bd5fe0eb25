/*
 * Adds nothing to ScrollView beyond its two constructors, so it behaves exactly like the platform
 * class.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The sign-in screen's scrolling container.
 */
public class CustomerScrollView extends ScrollView {
    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
