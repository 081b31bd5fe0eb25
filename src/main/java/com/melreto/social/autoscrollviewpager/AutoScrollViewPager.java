/*
 * Paging is driven by a Runnable that reschedules itself. startAutoScroll posts it after the
 * interval, each run advances one page and posts itself again, touches cancel it while a finger is
 * down, detaching cancels it and attaching posts it again. mAutoScroll guards each repost, so
 * nothing is scheduled until startAutoScroll has been called.
 */
package com.melreto.social.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

    private int mInterval;
    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScroll) {
                return;
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                // Wraps from the last page to the first: with 3 pages, current page 2 becomes (2 +
                // 1) % 3 = 0. With 0 or 1 pages the run only reschedules.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(int interval) {
        mInterval = interval;
        mAutoScroll = true;
        // Removing the task first keeps a repeated call from running two chains at once.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScroll) {
            // Every event cancels the pending step and only up or cancel posts it again, so the
            // pager stays put while held and waits a full interval after release.
            removeCallbacks(mScrollTask);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                postDelayed(mScrollTask, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An adapter set while detached (a list header rebound off screen) makes no pages, as ViewPager
     * populates only when attached; the layout asked here makes them. The scrolling stopped on detach
     * starts again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
        if (mAutoScroll) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
