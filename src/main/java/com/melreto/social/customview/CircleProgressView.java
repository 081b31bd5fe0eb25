/*
 * Draws a full track circle, then a progress arc over it starting at the top. setProgress clamps
 * the value and requests a redraw.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melreto.social.R;

/**
 * A ring that fills clockwise with the progress, in percent (0 to 100).
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, converted to pixels with the display density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        // Clamping keeps the sweep within one turn: 150 becomes 100, and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke width keeps the thick line inside the view bounds
        // instead of clipping it at the edges.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(getResources().getColor(R.color.circle_progress_track));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.circle_progress_fill));
        // A start angle of -90 degrees is twelve o'clock, and the sweep is 360 times the fraction,
        // so a progress of 25 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100, false, mPaint);
    }
}
