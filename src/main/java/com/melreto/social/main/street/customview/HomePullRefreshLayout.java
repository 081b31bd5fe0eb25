/*
 * Wraps a SimplePullRefreshLayout with a backdrop inflated behind it, and drives a frame animation
 * and a chained background animation from how far the content is pulled. The constructor inserts
 * the backdrop at child index 0. onFinishInflate runs after the XML children are added, so it
 * expects the pull layout at index 1 and the animated ImageView as the backdrop's first child.
 * Pull distances arrive through onScrolling, and refresh start and finish are forwarded to
 * OnUIRefreshListener. isRefreshing keeps a second onRefresh from reaching that listener before
 * onRefreshDone.
 */
package com.melreto.social.main.street.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.utils.AnimatorUtils;

import java.util.ArrayList;

/**
 * 首页下拉控件
 */
public class HomePullRefreshLayout extends RelativeLayout implements SimplePullRefreshLayout.OnScrollListener {
    /**
     * RelativeLayout
     */
    private ViewGroup layoutInside;

    /**
     * simplePullRefreshLayout
     */
    private SimplePullRefreshLayout simplePullRefreshLayout;

    /**
     * 动画视图
     */
    private ImageView imageMonkey;

    /**
     * 刷新的监听
     */
    OnUIRefreshListener onUIRefreshListener;

    /**
     * 是否已开启动画
     */
    private boolean hasAnimStart;

    /**
     * 背景色渐变动画
     */
    private Animator objectAnimator;

    /**
     * 避免重复刷新的标记
     */
    private boolean isRefreshing;

    /**
     * context
     */
    private Context context;


    public HomePullRefreshLayout(Context context) {
        this(context, null);
    }

    public HomePullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomePullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 初始化布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_refresh_back, null, false);
        // Inserting at index 0 keeps the backdrop below the children declared in XML, which are
        // added after this constructor returns.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, 0, params);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed by the constructor: 0 is the inflated backdrop, and 1 must be the
        // SimplePullRefreshLayout, or these casts fail.
        layoutInside = (ViewGroup) getChildAt(0);
        simplePullRefreshLayout = (SimplePullRefreshLayout) getChildAt(1);
        imageMonkey = (ImageView) layoutInside.getChildAt(0);

        objectAnimator = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<>();

        // Five animators played in sequence. Each call's last two values equal the next call's
        // first two, and the fifth ends on the first call's starting pair, so the chain closes
        // where it began.
        list.add(AnimatorUtils.viewBackgroundEvaluateChangeAnimator(this, 0xff8b46b6,0xff640cb9,0xffffc963,0xffff9f15,800,null));
        list.add(AnimatorUtils.viewBackgroundEvaluateChangeAnimator(this, 0xffffc963,0xffff9f15,0xffb37bae,0xff83528e,800,null));
        list.add(AnimatorUtils.viewBackgroundEvaluateChangeAnimator(this, 0xffb37bae,0xff83528e,0xff37a1d0,0xff1677a6,800,null));
        list.add(AnimatorUtils.viewBackgroundEvaluateChangeAnimator(this, 0xff37a1d0,0xff1677a6,0xff4964ad,0xff353595,800,null));
        list.add(AnimatorUtils.viewBackgroundEvaluateChangeAnimator(this, 0xff4964ad,0xff353595,0xff8b46b6,0xff640cb9,800,null));

        ((AnimatorSet)objectAnimator).playSequentially(list);

        simplePullRefreshLayout.setOnRefreshListener(new SimplePullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                if (!isRefreshing && onUIRefreshListener!=null){
                    // Forwarded only when no refresh is in progress and a listener is set; the
                    // flag is set after the call, so it stays false when no listener exists.
                    onUIRefreshListener.onRefresh();
                    isRefreshing = true;
                }
            }

            @Override
            public void onRefreshDone() {
                if (onUIRefreshListener!=null){
                    // The flag is cleared only when a listener is set; without one, onRefresh
                    // never set it either.
                    isRefreshing = false;
                    onUIRefreshListener.onRefreshDone();
                }
            }
        });

        simplePullRefreshLayout.setOnScrollListener(this);

    }

    public void setOnUIRefreshListener(OnUIRefreshListener onUIRefreshListener) {
        this.onUIRefreshListener = onUIRefreshListener;
    }

    public void refreshComplete(){
        // Delegates to the inner layout, which may delay onRefreshDone until its minimum refresh
        // time has passed.
        simplePullRefreshLayout.refreshComplete();
    }

    public void setOnPullListener(SimplePullRefreshLayout.OnPullListener onPullListener){
        simplePullRefreshLayout.setOnPullListener(onPullListener);
    }

    /**
     * RefreshListener
     */
    public interface OnUIRefreshListener {
        void onRefresh();
        void onRefreshDone();
    }


    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    @Override
    public void onScrolling(int scrollY) {
        // scrollY is the pull distance. Past 50 dp the image is pushed down by the excess, so a
        // pull of 80 dp gives a top margin of 30 dp.
        if (scrollY >= dp2px(50)) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageMonkey.getLayoutParams();
            layoutParams.setMargins(0, scrollY - dp2px(50), 0, 0);
            imageMonkey.setLayoutParams(layoutParams);
            // hasAnimStart makes start and cancel fire once per crossing of the 50 dp line rather
            // than on every scroll callback.
            if (!hasAnimStart) {
                onAnimStart();
            }
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageMonkey.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            imageMonkey.setLayoutParams(layoutParams);
            if (hasAnimStart) {
                onAnimCancel();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onAnimStart() {
        hasAnimStart = true;
        // The ImageView's drawable must be an AnimationDrawable, otherwise this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) imageMonkey.getDrawable();
        drawable.start();
        objectAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onAnimCancel(){
        hasAnimStart = false;
        AnimationDrawable drawable = (AnimationDrawable) imageMonkey.getDrawable();
        drawable.stop();
        // Cancelling the AnimatorSet stops the chain wherever it is; the next start runs it from
        // the first animator.
        objectAnimator.cancel();
    }

}
