/*
 * Draws a horizontal line under a LinearLayout of tabs and slides it as a pager scrolls. scroll
 * stores the position and computes mTranslationX, and dispatchDraw draws the line after the
 * children, shifted to that X and 2 pixels above the bottom edge. setCount should be called before
 * layout, because onSizeChanged divides the width by mTabCount; with a width set through
 * setTabWidth the line is centred in each tab slot using mMargin.
 */
package com.melreto.social.customview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melreto.social.R;

/**
 * 描述：viewpager滑动线条
 */
public class SimpleViewPagerIndicator extends LinearLayout {
    /**
     * Read during field initialisation, before any constructor body runs; the constructors then
     * copy it into mPaint.
     */
    private int mIndicatorColor = getResources().getColor(R.color.theme_dark_tab);
    private Paint mPaint = new Paint();
    private int mTabWidth;
    private boolean mTabWidthPreset;
    private int mCurrentPosition;
    private float mTranslationX;
    private int mTabCount = 1;
    private int mMargin;

    public SimpleViewPagerIndicator(Context context) {
        super(context);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(12);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(12);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(12);
    }

    public void setIndicatorHeight(int height) {
        mPaint.setStrokeWidth(height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(mTabWidthPreset && mTabWidth>0){
            // Centres the preset line in its slot, e.g. w=1080, 3 tabs, tab width 200: slot 360,
            // margin (360-200)/2=80.
            mMargin = (w/mTabCount - mTabWidth)/2;
            scroll(mCurrentPosition,0f);
        }else{
            // Without a preset width the line spans the whole slot, e.g. 1080/3=360, and mMargin
            // stays 0.
            mTabWidth =  w/mTabCount;
        }
    }

    public void setCount(int count){
        this.mTabCount = count;
    }
    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        mPaint.setColor(mIndicatorColor);
    }

    public void setTabWidth(int tabWidth) {
        this.mTabWidth = tabWidth;
        this.mTabWidthPreset = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(mTranslationX, getMeasuredHeight() - 2);
        // Draws from x=mTabWidth back to x=0 in translated coordinates, so the line is mTabWidth
        // long starting at mTranslationX.
        canvas.drawLine(mTabWidth, 0, mTabWidth - mTabWidth, 0, mPaint);
        canvas.restore();
    }
    
    public void scroll(int position, float offset){
        this.mCurrentPosition = position;
        // Slot width uses integer division; e.g. width 1080, 3 tabs, position 1, offset 0.5 gives
        // 360*1.5=540 plus mMargin.
        mTranslationX  = (getMeasuredWidth()/mTabCount)*(mCurrentPosition + offset) + mMargin;
        invalidate();
    }
}
