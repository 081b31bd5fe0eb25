/*
 * Builds, but does not start, a ValueAnimator that blends a view's top-to-bottom two-colour
 * gradient background from the start colours to the end colours. The caller must start the
 * returned Animator.
 */
package com.melreto.social.utils;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 动画
 */
public class AnimatorUtils {

    /**
     * 背景渐变色（上、下两色）从 start 过渡到 end
     */
    public static Animator viewBackgroundEvaluateChangeAnimator(final View view, final int startTop, final int startBottom,
                                                                final int endTop, final int endBottom, int duration,
                                                                Animator.AnimatorListener listener) {
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        // One drawable is reused for every frame. setColors replaces its colours and the view is
        // given the drawable again.
        final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startTop, startBottom});
        // The animator runs a plain 0-to-1 fraction, and the colours are computed from it on each
        // update.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // ArgbEvaluator blends each ARGB channel on its own, top and bottom separately.
                // For example, at fraction 0.5 the top colour is halfway between startTop and
                // endTop in every channel.
                drawable.setColors(new int[]{(Integer) evaluator.evaluate(fraction, startTop, endTop),
                        (Integer) evaluator.evaluate(fraction, startBottom, endBottom)});
                view.setBackground(drawable);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
