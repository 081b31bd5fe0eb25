/*
 * Shows a red rounded badge with one line of small white text such as "+20". setIntegral fills in
 * the text. activateAnimator then floats the badge up and to the left while fading it out over 500
 * ms. Afterwards resetTextPosition restores its alpha and offsets and hides it again. The badge is
 * GONE after construction and after every run, and activateAnimator never changes visibility, so
 * the caller must make it visible for the animation to be seen.
 */
package com.melreto.social.main.home.play.weight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DensityUtils;

/**
 * @FileName:HomePlayBehaviorView
 * @Description: 视频播放界面上显示积分动画
 */
public class HomePlayBehaviorView extends RelativeLayout {
    /** 积分文本 */
    private TextView mIntegralTxt;

    public HomePlayBehaviorView(Context context) {
        this(context, null);
    }

    public HomePlayBehaviorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePlayBehaviorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /* 初始化view */
    private void initView(Context context) {
        mIntegralTxt = new TextView(context);
        mIntegralTxt.setTextColor(Color.WHITE);
        mIntegralTxt.setTextSize(10);
        mIntegralTxt.setMaxLines(1);
        //设置文字参数
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 3 dp of padding on the left and right only; the text keeps no vertical padding.
        int padding = DensityUtils.dp2px(context, 3);
        mIntegralTxt.setPadding(padding, 0, padding, 0);
        addView(mIntegralTxt, layoutParams);
        //设置布局背景
        setBackgroundResource(R.drawable.bg_red_round);
        // Starts hidden; only the caller makes it visible.
        setVisibility(GONE);
    }

    /* 启动积分动画 */
    public void activateAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        //位移和渐变动画
        ObjectAnimator tranX = ObjectAnimator.ofFloat(HomePlayBehaviorView.this, View.TRANSLATION_X, 0, -DensityUtils.dp2px(BaseApplication.m_appContext, 10));
        tranX.setDuration(500);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(HomePlayBehaviorView.this, View.TRANSLATION_Y, 0, -DensityUtils.dp2px(BaseApplication.m_appContext, 15));
        tranY.setDuration(500);
        ObjectAnimator anim = ObjectAnimator.ofFloat(HomePlayBehaviorView.this, View.ALPHA, 1.0f, 0);
        anim.setDuration(500);
        //动画组
        animatorSet.playTogether(tranX, tranY, anim);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both reset, so a later call starts again from the original place
                // and opacity.
                resetTextPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetTextPosition();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /* 恢复动画状态 */
    private void resetTextPosition() {
        // Puts alpha and translation back to their starting values before hiding, ready for the
        // next run.
        setAlpha(1.0f);
        setTranslationX(0);
        setTranslationY(0);
        requestLayout();
        setVisibility(GONE);
    }

    /**
     * @param integral
     * @Description: 设置积分
     */
    public void setIntegral(int integral) {
        if (mIntegralTxt != null) {
            // For example, 20 is shown as "+20"; a negative value appears after the plus sign, as
            // in "+-5".
            mIntegralTxt.setText("+" + integral);
        }
    }

}
