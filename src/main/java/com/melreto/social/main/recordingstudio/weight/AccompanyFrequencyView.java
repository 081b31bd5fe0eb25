/*
 * Draws the beat as vertical bars centred on the view's midline and strokes them from a single
 * Path in onDraw. resetPath rebuilds that Path whenever the data, total length, zoom, left offset,
 * view size or animation value changes. scale() receives the same zoom and offset as the vocal
 * waveform, so the bars stay aligned with it.
 */
package com.melreto.social.main.recordingstudio.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 伴奏波形: the beat's waveform under the vocal tracks, on the same time axis and zoom as
 * DragFrequencyView. The data is the beat resampled to ONE_SECOND_SAMPLE_COUNT samples a second.
 */
public class AccompanyFrequencyView extends View {

    private final int ONE_SECOND_SAMPLE_COUNT = 4000;
    private final int POINT_WIDTH = 4;
    private final int POINT_WIDTH_SCALE = 6;

    private short[] mFrequencyData;
    private long mMaxProgress;
    private double mScaleValue = 1d;
    private double mMoveLeft;
    private float mAnimatorValue = 1f;
    private Path mPath = new Path();
    private Paint mPaint;

    public AccompanyFrequencyView(Context context) {
        this(context, null);
    }

    public AccompanyFrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(long maxProgress) {
        mMaxProgress = maxProgress;
        resetPath();
    }

    public void setFrequencyData(short[] frequencyData) {
        mFrequencyData = frequencyData;
        resetPath();
    }

    public void scale(double scaleValue, double pointTime, double moveLeft, double screenTime) {
        mScaleValue = scaleValue;
        mMoveLeft = moveLeft;
        resetPath();
    }

    /**
     * The bars grow from nothing to full height over half a second.
     */
    public void runAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (float) animation.getAnimatedValue();
                resetPath();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetPath();
    }

    /**
     * One bar every POINT_WIDTH_SCALE px at zoom 1: sample i lies at i / ONE_SECOND_SAMPLE_COUNT
     * seconds, and the view's width spans mMaxProgress ms.
     */
    private void resetPath() {
        mPath.reset();
        // Nothing is drawn until there is data, a positive length and a laid-out width; invalidate
        // still runs so the cleared path shows.
        if (mFrequencyData == null || mMaxProgress <= 0 || getWidth() == 0) {
            invalidate();
            return;
        }
        // Milliseconds per pixel at zoom 1; for example, a 60000 ms beat on a 1200 px view gives
        // 50.
        double singlePositionPx = (double) mMaxProgress / getWidth();
        // Samples skipped between bars. At 50 ms/px and 4000 samples/s there are 200 samples per
        // px, and times 6 px that is 1200 at zoom 1. At zoom 2 it halves to 600, so bars stay 6 px
        // apart on screen. The step is clamped to at least 1 at high zoom.
        int step = Math.max(1, (int) (singlePositionPx * ONE_SECOND_SAMPLE_COUNT / 1000 * POINT_WIDTH_SCALE / mScaleValue));
        int height = getHeight();
        for (int i = 0; i < mFrequencyData.length; i += step) {
            // Converts the sample's time in ms to px, zooms it, then shifts it by mMoveLeft;
            // sample 4000 is 1000 ms, which is 20 px at zoom 1 with no shift.
            double x = (i * 1000d / ONE_SECOND_SAMPLE_COUNT) / singlePositionPx * mScaleValue + mMoveLeft;
            // Bars left of the view are skipped, and for a positive zoom x grows with i, so the
            // loop stops at the first bar past the right edge.
            if (x < 0) {
                continue;
            }
            if (x > getWidth()) {
                break;
            }
            // Math.abs widens to int, so the largest magnitude, 32768, maps to just over the full
            // height. mAnimatorValue shrinks every bar while runAnimator plays.
            float lineHeight = Math.abs(mFrequencyData[i]) / 32767.5f * height * mAnimatorValue;
            // Each bar is symmetric about the middle; with height 100 and lineHeight 40 it runs
            // from y 70 up to y 30.
            mPath.moveTo((float) x, (height + lineHeight) / 2);
            mPath.lineTo((float) x, (height - lineHeight) / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is built once, on the first draw.
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setColor(0x66ffffff);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(POINT_WIDTH);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
