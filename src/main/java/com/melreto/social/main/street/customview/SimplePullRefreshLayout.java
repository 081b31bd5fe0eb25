/*
 * Lets the single content child be pulled downward by scrolling this layout to a negative scrollY,
 * and springs it back with a Scroller. onInterceptTouchEvent records the finger-down point and
 * takes a gesture only when the finger moves down beyond the touch slop and stays within the slop
 * horizontally. It also requires that the content cannot scroll up and that OnPullListener does
 * not claim the gesture. onTouchEvent then follows the finger and, on release, either settles at
 * the refreshing height and calls onRefresh or returns to 0. computeScroll applies each Scroller
 * step and reports the pull distance, and refreshComplete returns to 0 no sooner than
 * minRefreshTime after the refresh started.
 */
package com.melreto.social.main.street.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.melreto.social.base.ex.SingleHandler;

/**
 * 下拉才能刷新，上拉无效
 */
public class SimplePullRefreshLayout extends FrameLayout {

    /**
     * Drives every programmatic move; computeScroll copies its position into scrollY on each
     * frame.
     */
    private Scroller mScroller;
    private int mTouchSlop;
    private View mContentView;

    /**
     * Cached height, refreshed only when a layout pass reports a change; scrollDown uses it.
     */
    private int viewHeight;
    /**
     * 手指按下Y的坐标
     */
    private int downY;
    private int downX;
    /**
     * 手指滑动Y的坐标
     */
    private int tempY;


    /**
     * 是否正在下拉
     */
    private boolean isSilding;

    /**
     * 是否完全隐藏
     */
    private boolean isFinish;

    /**
     * 是否下拉 刷新 完
     */
    private boolean isToRefresh;

    private OnRefreshListener onRefreshListener;

    private OnScrollListener onScrollListener;

    /**
     * Consulted during interception with the raw Y; returning true leaves the gesture to the
     * children.
     */
    private OnPullListener onPullListener;


    /**
     * 开启正在刷新功能
     */
    private boolean isRefreshing;

    /**
     * 正在刷新的时候高度
     */
    private int pullRefreshingHeight;

    /**
     * 下拉多少高度可以刷新
     */
    private int pullRefreshHeight;

    /**
     * 上次开始刷新的时间
     */
    private long lastRefreshTime = 0;

    /**
     * 最小刷新时间
     */
    private long minRefreshTime = 2 * 1000;


    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    /**
     * 刷新监听器
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshDone();
    }

    /**
     * 下拉高度监听器
     */
    public interface OnScrollListener {
        void onScrolling(int scrollY);
    }


    /**
     * 下拉监听器
     */
    public interface OnPullListener {
        boolean getOtherScroll(int rawY);
    }

    public SimplePullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Both heights are 50 dp: a pull of at least 50 dp starts a refresh, and the content then
        // rests 50 dp down while refreshing.
        pullRefreshHeight = dp2px(50);
        pullRefreshingHeight = dp2px(50);
    }

    public SimplePullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child declared in XML is the one tested by canScroll during interception.
        mContentView = getChildAt(0);
    }

    private void setContentView(View decorChild) {
        mContentView = decorChild;
        removeAllViews();
        addView(mContentView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Only updated on changed layouts, so viewHeight is 0 until the first layout pass.
            viewHeight = getHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // downY and downX are set only here, and onTouchEvent measures the total pull
                // against them.
                tempY = downY = (int) ev.getRawY();
                downX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 24 px, a move of 30 px down and 10 px sideways is taken,
                // provided the content is at its top and the listener does not claim it.
                if (ev.getRawY() - downY > 0
                        && !canScroll(mContentView)
                        && Math.abs(ev.getRawY() - downY) > mTouchSlop
                        && Math.abs(ev.getRawX() - downX) < mTouchSlop
                        && !(onPullListener != null && onPullListener.getOtherScroll((int) ev.getRawY()))
                        ) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After scrollDown the content is pushed away, and touches are ignored until another
        // scroll method clears isFinish.
        if (isFinish)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                 // A release at or past pullRefreshHeight starts a refresh unless one is running;
                 // a cancelled gesture is treated the same as a release.
                 if (event.getRawY() - downY >= pullRefreshHeight && !isRefreshing) {//下拉到可刷新的距离
                    scrollToRefresh();
                } else {
                    isSilding = false;
                    scrollOrigin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // deltaY is the step since the last event and is negative when the finger moves
                // down, so scrollBy moves the content along with the finger.
                int deltaY = tempY - moveY;
                tempY = moveY;
                // isSilding only turns on once the pull passes the slop with little sideways
                // drift, and it stays on until release.
                if (moveY - downY > mTouchSlop && Math.abs((int) event.getRawX() - downX) < mTouchSlop)
                    isSilding = true;
                // Steps are applied only while the finger is at or below its down point, and the
                // pull distance -getScrollY() is reported after each step.
                if (moveY - downY >= 0 && isSilding) {
                    scrollBy(0, deltaY);
                    if (onScrollListener != null) {
                        onScrollListener.onScrolling(-getScrollY());
                    }
                }
                break;
        }
        return true;
    }

    public void refreshComplete() {
        // Keeps the refreshing state visible for at least minRefreshTime: if the refresh began 500
        // ms ago, completion is posted to run after the remaining 1500 ms.
        if (System.currentTimeMillis()-lastRefreshTime >= minRefreshTime)
            refreshCompleleDone();
        else
            SingleHandler.getsInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCompleleDone();
                }
            }, minRefreshTime-(System.currentTimeMillis()-lastRefreshTime));
    }

    private void refreshCompleleDone(){
        scrollOrigin();
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshDone();
            // isRefreshing is cleared only when a listener is set, matching scrollToRefresh, which
            // sets it only in that case.
            isRefreshing = false;
        }
    }

    public void scrollToRefresh() {
        // offY is the distance from the current pull to the refreshing height. E.g. scrollY -200
        // px with a 150 px refreshing height gives offY -50, so the content moves 50 px up to -150
        // over 12 ms, since the duration is |offY|/4.
        int offY = getScrollY() + pullRefreshingHeight;
        mScroller.startScroll(0, getScrollY(), 0, -offY, Math.abs(offY / 4));
        isFinish = false;
        isToRefresh = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
            isRefreshing = true;
        }
        postInvalidate();
        // Recorded after the refresh callback; refreshComplete measures the minimum display time
        // from here.
        lastRefreshTime = System.currentTimeMillis();
    }

    public void scrollDown() {
        // Moves the content a full viewHeight down from its resting place and sets isFinish, which
        // makes onTouchEvent ignore touches.
        int offY = viewHeight + getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, -offY, Math.abs(offY / 4));
        isFinish = true;
        isToRefresh = false;
        postInvalidate();
    }

    public void scrollOriginForInit() {
        int offY = getHeight();
        // Starts fully pulled down at -height and scrolls to 0 over height/2 ms, e.g. 1200 px in
        // 600 ms.
        mScroller.startScroll(0, -getHeight(), 0, getHeight(), Math.abs(offY / 2));
        isFinish = false;
        isToRefresh = false;
        postInvalidate();
    }


    public void scrollOrigin() {
        int offY = getScrollY();
        // Returns to 0 over |scrollY|/4 ms, so a pull of -200 px takes 50 ms; isToRefresh is left
        // as it was.
        mScroller.startScroll(0, getScrollY(), 0, -offY, Math.abs(offY / 4));
        isFinish = false;
        postInvalidate();
    }


    @Override
    public void computeScroll() {
        // Each frame advances the Scroller, applies its position, reports the pull distance and
        // schedules the next frame until the scroll is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (onScrollListener != null) {
                onScrollListener.onScrolling(-getScrollY());
            }
            if (mScroller.isFinished() && isFinish) {
            }
        }
    }


    public boolean canChildScrollUp(View mTarget) {
        if (mTarget == null) {
            return false;
        } else {
            // Below API 14, list views are judged by their first visible item and that item's top
            // against the padding; other views are judged by their own scrollY.
            if (Build.VERSION.SDK_INT < 14) {
                if (mTarget instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mTarget;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    return mTarget.getScrollY() > 0;
                }
            } else {
                // Direction -1 asks whether the view can still scroll toward its top.
                return mTarget.canScrollVertically(-1);
            }
        }
    }

    protected boolean canScroll(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) v;
            final int count = vp.getChildCount();
            // For a ViewGroup only its direct children are tested, from last to first, and any one
            // that can scroll up blocks the pull; the group itself is not tested.
            for (int i = count - 1; i >= 0; i--) {
                final View child = vp.getChildAt(i);
                if (canChildScrollUp(child))
                    return true;
            }
            return false;
        } else {
            return canChildScrollUp(v);
        }
    }

    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }
}
