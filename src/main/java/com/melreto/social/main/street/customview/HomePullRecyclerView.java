/*
 * Tracks how far the list has scrolled from its top in currentScrolledHeight and turns that offset
 * into two resting states: 0 and originHeight. A scroll listener adds each dy to the offset and
 * reports partial offsets to OnPullDownListener.onScrolling. When a drag or fling leaves the
 * offset between 0 and minHeight, the listener snaps the list back to 0. scrollOrigin and
 * scrollDown set the isSmoote* flags before starting a smooth scroll, so the idle callback knows
 * which direction finished and fires onPullUp or onPullDown. Touches at a screen Y that
 * OnDownTouch claims are not consumed by this view.
 */
package com.melreto.social.main.street.customview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;

/**
 * 首页的RecylerView
 */
public class HomePullRecyclerView extends RecyclerView {
    public HomePullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    /**
     * True while the offset rests at 0; it is set false only when an upward smooth scroll from
     * scrollOrigin settles.
     */
    private boolean isDown = true;
    private boolean isSmooteDown = false;
    private boolean isSmooteUp = false;
    /**
     * When true, onScrolling is not reported during a scrollOrigin-type scroll; it is cleared once
     * that scroll goes idle.
     */
    private boolean withoutListenerScroll;

    public void setOnDownTouch(OnDownTouch onDownTouch) {
        this.onDownTouch = onDownTouch;
    }

    public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
        this.onPullDownListener = onPullDownListener;
    }

    private OnPullDownListener onPullDownListener;
    private OnDownTouch onDownTouch;

    /**
     * 原始高度 460
     */
    private int originHeight = DensityUtils.dp2px(460);
    /**
     * 最小高度  230
     */
    private int minHeight = DensityUtils.dp2px(230);
    /**
     * 滚动距离
     */
    private int currentScrolledHeight;

    /**
     * Fling damping for negative vertical velocity: secondRatio applies while the offset is at
     * most originHeight, and ratio applies beyond it.
     */
    private float ratio = 0.8f;
    private float secondRatio = 0.6f;

    public HomePullRecyclerView(Context context) {
        this(context, null);
    }

    public HomePullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public boolean isDown() {
        return isDown;
    }

    public int getCurrentScrolledHeight() {
        return currentScrolledHeight;
    }

    public interface OnPullDownListener {
        void onScrolling(int min, int scrolledHeight);

        void onPullUp();

        void onPullDown();
    }

    public interface OnDownTouch {
        boolean onDownTouch(int y);
    }

    /**
     * Set by scrollOrigin and scrollDown so the idle handler treats the stop as the end of a
     * programmatic scroll rather than a user release.
     */
    private boolean isSmooteScroll;

    /**
     * 滚到原始位置
     */
    public void scrollOrigin() {
        withoutListenerScroll = false;
        isSmooteDown = false;
        isSmooteUp = true;
        isSmooteScroll = true;
        // Scrolls by the remaining distance to originHeight; e.g. an offset of 100 px with
        // originHeight 1380 px gives a scroll of 1280 px, and an offset past originHeight gives a
        // negative scroll back to it.
        smoothScrollBy(0, originHeight - currentScrolledHeight);
    }

    /**
     * 滚到原始位置，滚动过程中不回调onScrolling
     */
    public void scrollOriginWhitoutListener() {
        // Suppression is set before the scroll starts, so the very first onScrolled callback
        // already skips onScrolling.
        withoutListenerScroll = true;
        isSmooteDown = false;
        isSmooteUp = true;
        isSmooteScroll = true;
        smoothScrollBy(0, originHeight - currentScrolledHeight);
    }

    /**
     * 向下方向回弹
     */
    public void scrollDown() {
        isSmooteScroll = true;
        isSmooteDown = true;
        isSmooteUp = false;
        // Scrolls by the negative offset so the list returns to 0, where onScrolled fires
        // onPullDown and resets the flags.
        smoothScrollBy(0, -currentScrolledHeight);
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is the running sum of every dy reported to this listener; nothing
                // else resets it.
                currentScrolledHeight += dy;

                // Reports only strictly between 0 and originHeight, and passes minHeight alongside
                // the offset.
                if (currentScrolledHeight < originHeight && currentScrolledHeight > 0 && onPullDownListener != null && !withoutListenerScroll)
                    onPullDownListener.onScrolling(minHeight, currentScrolledHeight);

                // Reaching the top ends any smooth scroll, so all three smooth flags are cleared
                // here as well as in the idle handler.
                if (currentScrolledHeight == 0) {
                    isDown = true;
                    if (onPullDownListener != null)
                        onPullDownListener.onPullDown();
                    isSmooteScroll = false;
                    isSmooteDown = false;
                    isSmooteUp = false;
                }

                //down
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING && !isSmooteUp && !isSmooteDown && currentScrolledHeight < minHeight && currentScrolledHeight > 0) {
                    // While no finger is dragging and no programmatic scroll runs, a fling that
                    // stops at e.g. 100 px with minHeight 690 px is pulled back to 0 instead of
                    // resting part-way.
                    scrollDown();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                DebugTool.error("onScrollStateChanged", newState + "");
                // On idle, a programmatic scroll is finished off; otherwise the user's release is
                // settled by snapping to 0 or by clearing the flags.
                if (newState == SCROLL_STATE_IDLE) {
                    if (isSmooteScroll) {
                        // Only an upward smooth scroll marks the list as not down and fires
                        // onPullUp; a finished scrollDown already fired onPullDown from onScrolled
                        // at 0.
                        if (isSmooteUp) {
                            isDown = false;
                            if (onPullDownListener != null)
                                onPullDownListener.onPullUp();

                            if (withoutListenerScroll)
                                withoutListenerScroll = false;
                        }
                        isSmooteScroll = false;
                        isSmooteDown = false;
                        isSmooteUp = false;
                    } else {
                        // down
                        if (currentScrolledHeight < minHeight && currentScrolledHeight > 0) {
                            // Released between 0 and minHeight: snap to 0. At or beyond minHeight
                            // the list stays where it stopped.
                            scrollDown();
                        } else if (currentScrolledHeight != 0) {
                            isSmooteScroll = false;
                            isSmooteDown = false;
                            isSmooteUp = false;
                        }
                    }
                }

            }
        });
    }

    int pointY;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Saves the raw screen Y of every event before dispatch; onTouchEvent hands this value to
        // OnDownTouch.
        pointY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When the callback claims this Y, the event is not consumed here, and a drag stopped
        // inside (0, minHeight) is snapped back to 0 first.
        if (onDownTouch != null && onDownTouch.onDownTouch(pointY)) {
            if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && currentScrolledHeight != 0 && currentScrolledHeight < minHeight && currentScrolledHeight > 0) {
                scrollDown();
            }
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only negative velocityY is damped: e.g. -2000 becomes -1200 at or below originHeight and
        // -1600 above it; positive velocities pass through unchanged.
        if (velocityY < 0 && (currentScrolledHeight <= originHeight)) {
            velocityY = (int) (velocityY * secondRatio);
        } else if (velocityY < 0)
            velocityY = (int) (velocityY * ratio);
        return super.fling(velocityX, velocityY);
    }
}
