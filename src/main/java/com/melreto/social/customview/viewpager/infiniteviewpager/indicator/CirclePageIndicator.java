/*
 * Draws a row of dots, centred, one per page of the attached pager, with the dot of mCurrentPage
 * in the fill paint. It registers itself as the pager's page-change listener, records the selected
 * page and passes each callback on to the listener set with setOnPageChangeListener. Size depends
 * on the page count, so attaching a pager or a data change asks for a new layout.
 */
package com.melreto.social.customview.viewpager.infiniteviewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of a ViewPager, the current one filled in the fill colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius of 3dp, e.g. 6 pixels at density 2; dots default to half-transparent white, the
        // current one to opaque white.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(0x88FFFFFF);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setPageColor(int color) {
        mPagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so it stops driving this view.
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        view.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs setViewPager to have been called first, since it moves the pager directly.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Counting at least one dot keeps the measured size positive when there are no pages.
        int count = Math.max(getCount(), 1);
        // Dots are one diameter apart: with radius 6 and 4 pages, 48 of dots plus 36 of gaps gives
        // 84 plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0)
            return;
        float step = 4 * mRadius;
        // Centre of the first dot: with width 100, radius 6 and 4 dots the row is 84 wide, so (100
        // - 84) / 2 + 6 = 14, and centres fall at 14, 38, 62 and 86.
        float left = (getWidth() - (count * 2 * mRadius + (count - 1) * 2 * mRadius)) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage % count ? mFillPaint : mPagePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null)
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The dot moves on selection only, then the event is passed on.
        mCurrentPage = position;
        invalidate();
        if (mListener != null)
            mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null)
            mListener.onPageScrollStateChanged(state);
    }
}
