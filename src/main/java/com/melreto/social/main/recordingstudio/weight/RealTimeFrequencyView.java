/*
 * Draws a row of vertical bars from 16-bit samples supplied from outside. setFrequencyData picks a
 * sampling step from the data length and the measured width. resetPath then turns every step-th
 * sample into a bar, with bars placed 30 px apart, and onDraw strokes the cached Path. The step is
 * only computed once the view has a width, so data set before measurement gives an empty path
 * until it is set again. releaseData clears the bars but keeps the array.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用于实时波形显示
 * 数据由外界传入该类无需进行计算
 */

public class RealTimeFrequencyView extends View {

    private Paint mPaint;
    private Path mPath;
    private int mLineColor = 0x33ffffff;//实时波形颜色 默认颜色
    private float mJumpIndexPosition;//由于波形过密 暂定为~30每个波形之间存在跳动过长
    private short[] mFrequencyData;

    public RealTimeFrequencyView(Context context) {
        this(context, null);
    }

    public RealTimeFrequencyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RealTimeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrequencyData(short[] frequencyData) {
        mFrequencyData = frequencyData;
        if (getMeasuredWidth() > 0) {
            // Fits one bar per 30 px. With width 900 there are 30 slots; for 1000 samples the
            // remainder 1000 % 30 = 10 is dropped and the step is 990 / 30 = 33. When there are no
            // more samples than slots, e.g. 20, the step is 20 / 30 ≈ 0.67, so samples repeat
            // across the width.
            mJumpIndexPosition = (mFrequencyData.length - (mFrequencyData.length > getMeasuredWidth() / 30f ?
                    mFrequencyData.length % (getMeasuredWidth() / 30f) : 0)) / (getMeasuredWidth() / 30f);
        }
        resetPath();
    }

    public void releaseData() {
        if(mPath!=null)
        mPath.reset();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void resetPath() {
        if (mPath == null) {
            mPath = new Path();
        }
        mPath.reset();
        // 未测量前没有跳跃间隔，无法绘制
        if (mJumpIndexPosition <= 0) {
            invalidate();
            return;
        }
        // With step 33 and 1000 samples, i runs up to 30, and the last bar reads index 990 and
        // sits at x = 900.
        for (int i = 0; i < mFrequencyData.length / mJumpIndexPosition; i++) {
            double drawX = i * 30;
            // Dividing by 32767.5 maps a full-range short to about the full view height; the
            // absolute value makes negative samples draw upward too.
            float normalDis = ((float) mFrequencyData[(int) (i * mJumpIndexPosition)]) / 32767.5f;
            float lineHeight = Math.abs(normalDis) * getMeasuredHeight();
            if (drawX < 0) continue;
            mPath.moveTo((float) drawX, getMeasuredHeight());
            mPath.lineTo((float) drawX, getMeasuredHeight() - lineHeight);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mLineColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // A 20 px stroke on a 30 px pitch leaves about 10 px between bars.
            mPaint.setStrokeWidth(20);
        }
        if (mPath != null)
            canvas.drawPath(mPath, mPaint);
    }

}
