/*
 * CoordinatorLayout behavior that scales and fades a RelativeLayout header as the TextView with id
 * tv_follow moves vertically. It reads start and final heights from the AvatarImageBehavior
 * styleable attributes. It maps the dependency's current y between two fixed dp bounds to a scale
 * factor. Every time the dependency changes, it starts fresh ObjectAnimators for scaleX, scaleY
 * and alpha.
 */
package com.melreto.social.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

public class ScrollHeadBehavior extends CoordinatorLayout.Behavior<RelativeLayout> {

    private float startHeight;
    private float finalHeight;
    private float distance;

    private float startY;

    private float lastY;

    private float MAX_Y = -1;
    private float MIN_Y = -1;

    public ScrollHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            startHeight = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_start_height, 0);
            finalHeight = typedArray.getDimension(R.styleable.AvatarImageBehavior_avatar_final_height, 0);
            distance = startHeight - finalHeight;
            typedArray.recycle();
        }
        // Both bounds are converted from dp to pixels with the application context, so they follow
        // the screen density.
        MAX_Y = DensityUtils.dp2px(BaseApplication.m_appContext, 220);
        MIN_Y = DensityUtils.dp2px(BaseApplication.m_appContext, 154);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        // The header reacts only to this one TextView; returning true makes CoordinatorLayout call
        // onDependentViewChanged whenever it moves.
        if (dependency instanceof TextView && dependency.getId() == R.id.tv_follow) {
            startY = dependency.getTranslationY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        float y = dependency.getY();

        // Linear map from MAX_Y to 0 and from MIN_Y to 1. At density 1, MAX_Y is 220 and MIN_Y is
        // 154, so y = 187 gives (220 - 187) / 66 = 0.5. A y above MAX_Y gives a negative value,
        // and a y below MIN_Y gives a value greater than 1.
        float scale = (MAX_Y - y) / (MAX_Y - MIN_Y);

        DebugTool.info("tranctionY:" + dependency.getY() + " ,Y:" + dependency.getY() + ",scale:" + scale);

        // Each call starts three new animators with the default duration, going from the current
        // values to the new scale. Alpha uses the absolute value, so a negative scale never
        // produces negative alpha.
        ObjectAnimator.ofFloat(child, View.SCALE_X, scale).start();
        ObjectAnimator.ofFloat(child, View.SCALE_Y, scale).start();
        ObjectAnimator.ofFloat(child, View.ALPHA, Math.abs(scale)).start();
        return true;
    }
}
