/*
 * Shows a view placed in a CoordinatorLayout only while its AppBarLayout is fully collapsed,
 * sliding it down into place, and slides it back up and hides it once the bar starts to expand
 * again. layoutDependsOn records the child and the app bar and registers the offset listener. That
 * listener forwards each offset to handleThumbnail once both references exist. isHidden is the
 * state the listener and the animations share, so each transition fires once per crossing of the
 * collapsed point.
 */
package com.melreto.social.main.user.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class PersonalThumbnailBehavior extends CoordinatorLayout.Behavior<View> {
    private Context mContext;
    private View mTarget;
    private AppBarLayout mAppBar;
    private AppBarLayout.OnOffsetChangedListener mOffsetListener;
    /**
     * Starts true, so the view is expected to begin hidden in the layout; the first full collapse
     * is what shows it.
     */
    private boolean isHidden = true;
    public PersonalThumbnailBehavior(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets can arrive before layoutDependsOn has stored the target and the app bar,
                // and those are dropped.
                if(mAppBar != null && mTarget != null) {
                    handleThumbnail(verticalOffset);
                }
            }
        };
    }

    /**
     * Compares the size of the offset with the bar's total scroll range: with a range of 300, an
     * offset of -300 shows the view and -299 hides it again. With a range of 0 the first callback,
     * offset 0, already shows it.
     */
    private void handleThumbnail(int offset) {
        int total = mAppBar.getTotalScrollRange();
        if(isHidden && Math.abs(offset) >= total) {//show
            isHidden = false;
            mTarget.setVisibility(View.VISIBLE);
            // Slides from one own height above its resting place down to 0 over 120 ms, using the
            // height measured at that moment.
            ObjectAnimator.ofFloat(mTarget,View.TRANSLATION_Y,-mTarget.getMeasuredHeight(),0).setDuration(120).start();
        } else if( (!isHidden) && Math.abs(offset) < total){//disappear
            isHidden = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTarget,View.TRANSLATION_Y,0,-mTarget.getMeasuredHeight()).setDuration(120);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the slide-up ends, so the exit animation stays
                    // visible, and not when the bar was shown again meanwhile.
                    if (isHidden) {
                        mTarget.setVisibility(View.GONE);
                    }
                }
            });
            objectAnimator.start();
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any AppBarLayout sibling counts as the dependency, and the child and bar stored are the
        // ones from the latest call that matched.
        boolean result =  dependency instanceof AppBarLayout;
        if(result) {
            mTarget = child;
            mAppBar = (AppBarLayout) dependency;
            mAppBar.addOnOffsetChangedListener(mOffsetListener);
        }
        return result;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Position is driven by the offset listener, so this only defers to the base Behavior,
        // which reports no change.
        return super.onDependentViewChanged(parent, child, dependency);

    }
}
