/*
 * Spins a target view endlessly, one full turn every 15 seconds, with pause and resume support.
 * The first start builds the animator and every later start resumes it. isRotating blocks repeated
 * starts or pauses, and toggle flips between the two.
 */
package com.melreto.social.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class RotationAnimator {

    private final String TAG = "rotation";
    private float mAngle = 0;
    private float mBegin = 0;
    private float mRotateAngle = 360.f;
    private View mTarget;
    private ObjectAnimator animator;
    private boolean isRotating = false;
    private boolean isStarting = false;

    private final int DURATION = 15000;

    public RotationAnimator(View target) {
        this.mTarget = target;
    }

    public static RotationAnimator build(View target) {
        return new RotationAnimator(target);
    }

    public void start() {
        if (mTarget != null && !isRotating) {
            isRotating = true;
            if (animator == null) {
                // The angle range is read from the view's rotation only once, when the animator is
                // first built, and goes from that rotation to 360 degrees past it. Because the
                // repeat mode is RESTART, each cycle jumps back to the starting angle, which looks
                // the same as a full turn.
                animator = ObjectAnimator.ofFloat(mTarget, View.ROTATION, mTarget.getRotation(), mTarget.getRotation() + mRotateAngle).setDuration(DURATION);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.start();
            } else {
                animator.resume();
            }
        }
    }

    public void pause() {
        if (mTarget != null && animator != null && isRotating) {
            isRotating = false;
            animator.pause();
        }
    }

    public void toggle() {
        if (isRotating) {
            pause();
        } else {
            start();
        }
    }

}
