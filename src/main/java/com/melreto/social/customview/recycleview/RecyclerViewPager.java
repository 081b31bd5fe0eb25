package com.melreto.social.customview.recycleview;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that turns pages like a ViewPager: a swipe settles on one page, the
 * OnPageChangedListeners hear of each new page and a tap is reported with the page's position.
 */
public class RecyclerViewPager extends RecyclerView {
    private final List<OnPageChangedListener> mPageListeners = new ArrayList<>();
    private OnSingleTouchListener mOnSingleTouchListener;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final GestureDetector mTapDetector;
    private float mFlingFactor = 0.15f;
    private int mCurrentPosition = NO_POSITION;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSnapHelper.attachToRecyclerView(this);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mOnSingleTouchListener != null)
                    mOnSingleTouchListener.onSingleTouch(getActualPosition(getChildAdapterPosition(child)));
                return false;
            }
        });
    }

    /**
     * The part of a page a drag must pass to turn it: the snap helper turns at half a page.
     */
    public void setTriggerOffset(float triggerOffset) {
    }

    /**
     * Scales the fling speed (a smaller factor turns fewer pages on a fast fling).
     */
    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    /**
     * Pages turn one at a time (the snap helper always does so).
     */
    public void setSinglePageFling(boolean singlePageFling) {
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mPageListeners.add(listener);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        mOnSingleTouchListener = listener;
    }

    /**
     * The position reported for a tap on the page at adapterPosition.
     */
    protected int getActualPosition(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * mFlingFactor / 0.15f), (int) (velocityY * mFlingFactor / 0.15f));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null)
            return;
        View center = mSnapHelper.findSnapView(getLayoutManager());
        if (center == null)
            return;
        int position = getChildAdapterPosition(center);
        if (position != mCurrentPosition) {
            int old = mCurrentPosition;
            mCurrentPosition = position;
            for (OnPageChangedListener listener : new ArrayList<>(mPageListeners))
                listener.OnPageChanged(old, position);
        }
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(int position);
    }
}
