/*
 * Concrete button controller that animates an ImageView in two independent ways: a press that
 * shrinks it to 72% and a release that restores it (start and end), and a vertical slide by 110dp
 * (toggle). Every animation goes through the single mSet, and each method cancels the running set
 * before building a new one, so only one animation runs on the view at a time. toggle(boolean)
 * does not animate directly; it records the wanted direction and posts a message whose handler
 * calls toggle().
 */
package com.melreto.social.main.tidalpat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.WeakHandler;

public class MusicBottomAction extends BottomAction {

    /**
     * Length of every animation in milliseconds.
     */
    private int duration = 200;
    private AnimatorSet mSet;
    private final int TOGGLE_CODE = 100;
    private boolean isRefreshing = false;
    /**
     * Slide distance in pixels, converted once from 110dp with the application context; at a
     * density of 2 it equals 220.
     */
    private int distance = DensityUtils.dp2px(BaseApplication.m_appContext, 110);

    /**
     * The only message handled is TOGGLE_CODE, which runs the plain toggle.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                case TOGGLE_CODE:
                    toggle();
                    break;
            }
            return true;
        }
    });

    public MusicBottomAction(ImageView target) {
        super(target);
    }

    @Override
    public int targetRs() {
        return R.mipmap.icon_luzhi;
    }

    @Override
    public int focusRs() {
        return R.mipmap.icon_luzhi;
    }

    @Override
    public void start() {
        // Only a resting button can be pressed, so repeated long presses do not restart the
        // shrink.
        if (mTarget != null && origiState) {

            if (mSet != null)
            {
                mSet.cancel();
                mSet = null;
            }

            // The state flips before animating, so the matching end call is accepted even while
            // the shrink is still running.
            origiState = false;
            // Both resource methods return the same image, so the swap shows no visible change.
            mTarget.setImageResource(focusRs());
            mSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTarget, View.SCALE_X, 1,0.72f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTarget, View.SCALE_Y, 1,0.72f);
            mSet.playTogether(scaleX, scaleY);
            mSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            mSet.setDuration(duration);
            mSet.start();
        }
    }

    @Override
    public void end() {
        // Only a pressed button is restored, which makes the unconditional reset on every finger
        // lift harmless.
        if (mTarget != null && !origiState) {

            if (mSet != null)
            {
                mSet.cancel();
                mSet = null;
            }

            origiState = true;
            mTarget.setImageResource(targetRs());
            // A cancelled shrink can leave the scale anywhere between 0.72 and 1, and the grow
            // animation starts from that current value.
            if (mTarget.getScaleX() != 1f && mTarget.getScaleY() != 1f)
            {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTarget, View.SCALE_X, mTarget.getScaleX(), 1);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTarget, View.SCALE_Y, mTarget.getScaleY(), 1);
                mSet = new AnimatorSet();
                mSet.playTogether(scaleX, scaleY);
                mSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                mSet.setDuration(duration);
                mSet.start();
            }
        }
    }

    @Override
    public void toggle() {
        if (mTarget != null) {

            if (mSet != null)
            {
                mSet.cancel();
                mSet = null;
            }
            mSet = new AnimatorSet();
            // With isShowing true the view moves from 0 to distance, and otherwise from distance
            // back to 0; for example, 0 to 220px and then 220px to 0 on the next call.
            ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(mTarget, View.TRANSLATION_Y, isShowing ? 0 : distance, isShowing ? distance : 0);
            // Flipped right away, so the next toggle runs in the opposite direction even if this
            // animation is cancelled partway.
            isShowing = !isShowing;
            // A pressed button is snapped back to full size instead of sliding while shrunk;
            // origiState is left unchanged, so a later end still runs.
            if (mTarget.getScaleX() != 1f || mTarget.getScaleY() != 1f)
            {
                mTarget.setScaleX(1f);
                mTarget.setScaleY(1f);
            }
            mSet.playTogether(toggleAnimator);
            mSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            mSet.setDuration(duration);
            mSet.start();
            isRefreshing = true;
        }
    }

    @Override
    public void toggle(boolean toggle) {
        // Removing any queued TOGGLE_CODE message first keeps at most one toggle waiting, and it
        // reads whichever isShowing value was set last.
        mHandler.removeMessages(TOGGLE_CODE);
        // The argument is the starting point of the slide, not its result: true moves the view
        // down by distance, and false brings it back to 0.
        isShowing = toggle;
        mHandler.sendEmptyMessage(TOGGLE_CODE);
    }
}
