/*
 * A CoordinatorLayout behavior for RelativeLayout children that overrides nothing; its
 * two-argument constructor lets a layout name it from XML.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AvaBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {

    public AvaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
