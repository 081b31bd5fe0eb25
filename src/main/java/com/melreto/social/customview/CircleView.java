/*
 * A TextView that paints a filled circle, a ring around it and the string mCircleStr centered
 * inside. After that, the TextView draws its own text on top. onMeasure derives the center and
 * radius from the measured size, and onDraw uses them. The setters only store values without
 * invalidating, so a change appears only on the next redraw.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melreto.social.utils.DensityUtils;

public class CircleView extends TextView {
        private String mCircleStr = "1";
        private Paint mPaint;
        private float mCx, mCy;
        private int mCircleColor = Color.parseColor("#05101c");
        private int mRingColor = Color.parseColor("#33ffffff");
        private float mRadius;
        private Context mContext;
        private int textColor = Color.parseColor("#33ffffff");
        /**
         * Passed straight to Paint.setTextSize, so this is 36 pixels.
         */
        private float textSize = 36;

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            init(context, attrs);

        }
    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs);
    }

    public void setCircleText(String circleStr) {
        this.mCircleStr = circleStr;
    }

    public void setCircleColor(int circleColor) {
        this.mCircleColor = circleColor;
    }

    public void setRingColor(int ringColor) {
        this.mRingColor = ringColor;
    }

    public void setCircleTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCircleStrSize(int textSize) {
        this.textSize = textSize;
    }

    public CircleView(Context context) {
        this(context,null);
    }

    private void init(Context context,AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCx = getMeasuredWidth() / 2;
        mCy = getMeasuredHeight() / 2;
        // The radius comes from the width alone, less dp2px of 1, so the height is ignored. A view
        // wider than it is tall will clip the circle top and bottom.
        mRadius = getMeasuredWidth() / 2 - DensityUtils.dp2px(getContext(),1);
    }

    /**
     * Sets the TextView's own text, which super.onDraw paints over the circle; it is separate from
     * mCircleStr.
     */
    public void setNotifiText(int msg) {
        setText("" + msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The style here is FILL: that is the default on the first draw, and it is reset at the
        // end of each draw. So this circle is filled.
        mPaint.setColor(mCircleColor);
        // 画小圆
        canvas.drawCircle(mCx, mCy, mRadius, mPaint);
        // 画圆框的属性
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRingColor);
        // The 4-pixel stroke is centered on the radius, so half of it falls outside the filled
        // circle.
        mPaint.setStrokeWidth(4);
        // 画圆框
        canvas.drawCircle(mCx, mCy, mRadius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.LEFT);
        Rect mRect = new Rect();
        mPaint.getTextBounds(mCircleStr, 0, mCircleStr.length(), mRect);
        // 绘制文字
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        mPaint.setColor(textColor);
        // Centers the font's height vertically. With height 100, top -28 and bottom 8, the result
        // is (100 - 8 - 28) / 2 + 28 = 60.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
        // The alignment is LEFT, so x is the middle minus half the measured bounds width.
        canvas.drawText(mCircleStr, getMeasuredWidth() / 2 - mRect.width() / 2,
                baseline, mPaint);
        // Called last, so any text set through setText draws over the circle.
        super.onDraw(canvas);
    }

}
