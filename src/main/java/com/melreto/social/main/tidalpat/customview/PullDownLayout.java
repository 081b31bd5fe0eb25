/*
 * Lets the user drag its content down and then either dismiss it or let it spring back.
 * onInterceptTouchEvent claims a downward drag once it passes the touch slop while the content
 * cannot scroll up. onTouchEvent then shifts the content with scrollBy, so getScrollY goes
 * negative. On release, scrollDown or scrollOrigin starts a Scroller animation that computeScroll
 * plays frame by frame, reporting the pulled distance -getScrollY to OnScrollListener and calling
 * OnPullListener.onPullDown when a dismiss ends. The scrollable flag gates interception and touch
 * handling, and isFinish blocks touches after a dismiss until a return animation clears it.
 */
package com.melreto.social.main.tidalpat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 下拉关闭的View
 */
public class PullDownLayout extends FrameLayout {
    private Scroller mScroller;

    /**
     * Distance in pixels a finger must travel before a move counts as a drag; it is used both to
     * start a vertical pull and to reject moves with too much sideways travel.
     */
    private int mTouchSlop;
    /**
     * Raw Y of the previous move event; each move scrolls by the difference from it, and
     * ACTION_DOWN in onInterceptTouchEvent resets it.
     */
    private int tempY;
    private int downY;//按下的Y值
    /**
     * Refreshed only when a layout changes the bounds, so it is 0 before the first layout; both
     * the one-third release threshold and the dismiss distance depend on it.
     */
    private int viewHeight;//总高度，当完全隐藏时，移动的高度

    private boolean scrollable = false;//是否可滚动
    private boolean isSilding;//当前是否还在滑动过程中
    /**
     * Set by scrollDown and cleared by the two return animations; while true, onTouchEvent ignores
     * every event, and computeScroll reports onPullDown when its animation ends.
     */
    private boolean isFinish = false;

    private int downX;

    private OnScrollListener onScrollListener;
    /**
     * 内容View，用于判断其子View能否向上滚动
     */
    private View mContentView;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    private OnPullListener onPullListener;

    public PullDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownLayout(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the view checked for upward scrolling before a pull is intercepted;
        // other children are not consulted.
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
            viewHeight = getHeight();
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("dispatchTouchEvent", "dispatchTouchEvent : " + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("dispatchTouchEvent", "onInterceptTouchEvent : " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = tempY = (int) ev.getRawY();
                downX = (int) ev.getRawX();
                Log.e("onInterceptTouchEvent", "downY" + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercept only a downward move past the slop, with sideways travel under the
                // slop, when the content is already at its top.
                if ((ev.getRawY() - downY) > 0 && !canScroll(mContentView) &&
                        Math.abs(ev.getRawY() - downY) > mTouchSlop &&
                        Math.abs(ev.getRawX() - downX) < mTouchSlop) {
                    if (onPullListener != null) {
                        // A listener that reports its own scroll vetoes the pull, and the event
                        // falls through to the default return below.
                        if (onPullListener.getOtherScroll()) {
                            break;
                        }
                    }
                    // Returning true here routes the rest of the gesture to onTouchEvent, but only
                    // when pulling is enabled.
                    return scrollable;
                }
                break;
        }
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFinish) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getRawY();

                    // A finger moving down makes deltaY negative, so scrollBy lowers getScrollY
                    // below zero and the content slides down; e.g. tempY 500 and moveY 520 give
                    // deltaY -20.
                    int deltaY = tempY - moveY;
                    // 改变下移的y值
                    tempY = moveY;

                    if (((moveY - downY) > mTouchSlop) && Math.abs((int) event.getRawX() - downX) < mTouchSlop) {
                        isSilding = true;
                    }
                    Log.e("onInterceptTouchEvent", "" + mTouchSlop + "  moveY" + moveY + " downY" + downY + " isSilding" + isSilding);
                    // Once sliding, the content follows the finger only while the finger is at or
                    // below the down point.
                    if ((moveY - downY) >= 0 && isSilding) {
                        scrollBy(0, deltaY);
                        Log.e("computeScroll", "" + getScrollY());
                        if (onScrollListener != null) {
                            onScrollListener.onScrolling(-getScrollY());
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isSilding = false;
                    Log.e("onInterceptTouchEvent", mTouchSlop + "  mContentView.getScrollY()" + mContentView.getScrollY() + " viewHeight" + viewHeight);
                    // Example: viewHeight 1200 gives a threshold of -400, so a release at
                    // getScrollY -500 dismisses and one at -300 springs back.
                    if (getScrollY() <= (-viewHeight / 3)) {//最小滑动值，这里以该View高度的三分之一为临界
                        scrollDown();
                    } else {//恢复原状
                        scrollOrigin();
                    }
                    break;
            }
            if (!scrollable) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 最后下移
     */
    public void scrollDown() {
        // Distance left to the fully hidden position -viewHeight; e.g. viewHeight 1200 and
        // getScrollY -500 give delta 700, a scroll of -700 ending at -1200 over 175 ms.
        int delta = viewHeight + getScrollY();
        Log.e("onInterceptTouchEvent", " delta" + delta + "  getScrollY()" + getScrollY());
        mScroller.startScroll(0, getScrollY(), 0, -delta, Math.abs(delta / 4));
        isFinish = true;
        postInvalidate();
    }

    public void scrollOriginForInit() {
        // Starts from a fully hidden offset of -getHeight and animates to 0, so the content slides
        // into place over half its height in milliseconds.
        mScroller.startScroll(0, -getHeight(), 0, getHeight(), Math.abs(getHeight() / 2));
        isFinish = false;
        postInvalidate();
    }

    /**
     * 恢复原位
     */
    public void scrollOrigin() {
        // Scrolling by -getScrollY ends at 0; e.g. from -300 it moves 300 over 75 ms.
        int delta = (0 + getScrollY());
        Log.e("onInterceptTouchEvent", " delta" + delta + "  getScrollY()" + getScrollY());
        mScroller.startScroll(0, getScrollY(), 0, -delta, Math.abs(delta / 4));
        isFinish = false;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is false once the animation has ended, so nothing here runs between
        // animations.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame so that computeScroll is called again until the Scroller
            // finishes.
            postInvalidate();
            if (onScrollListener != null) {
                onScrollListener.onScrolling(-getScrollY());
            }
            Log.e("computeScroll", getScrollY() + "");
            if (mScroller.isFinished()) {
                // Only a dismiss animation, not a return to origin, reports onPullDown.
                if (isFinish && onPullListener != null)
                    onPullListener.onPullDown();
            }
        }
    }

    /**
     * Null counts as not scrollable; before Ice Cream Sandwich, a list is checked by its first
     * visible position and by its first child's top against its padding.
     */
    public boolean canChildScrollUp(View mTarget) {
        boolean result = true;
        if (mTarget == null) {
            result = false;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTarget instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mTarget;
                    result = absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    result = mTarget.getScrollY() > 0;
                }
            } else {
                result = mTarget.canScrollVertically(-1);
            }
        }
        return result;
    }

    protected boolean canScroll(View mTarget) {
        // For a ViewGroup only its direct children are tested, last to first, and the group itself
        // is not; any child that can scroll up blocks the pull.
        if (mTarget instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) mTarget;
            final int childCount = viewGroup.getChildCount();
            for (int i = childCount - 1; i >= 0; i--) {
                final View child = viewGroup.getChildAt(i);
                if (canChildScrollUp(child))
                    return true;
            }
            return false;
        }
        return canChildScrollUp(mTarget);
    }

    public interface OnScrollListener {
        /**
         * Receives the current pull distance, which is positive while the content is moved down.
         */
        void onScrolling(int scrollY);
    }

    /**
     * 用于完全隐藏本控件的回调处理
     */
    public interface OnPullListener {
        void onPullDown();

        /**
         * Returning true keeps this layout from intercepting a pull and leaves the gesture to the
         * children.
         */
        boolean getOtherScroll();
    }
}
