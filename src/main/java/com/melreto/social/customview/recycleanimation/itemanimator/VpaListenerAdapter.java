package com.melreto.social.customview.recycleanimation.itemanimator;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/**
 * A ViewPropertyAnimatorListener whose methods do nothing; override the ones needed.
 */
public class VpaListenerAdapter implements ViewPropertyAnimatorListener {
    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
