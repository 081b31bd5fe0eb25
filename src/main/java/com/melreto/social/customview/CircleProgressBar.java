/*
 * Counts down once per second from a maximum to zero. Each draw shows a full ring, a second arc
 * whose sweep is the remaining fraction, and the remaining number in the middle. startCounting
 * lowers mProgress on a java.util.Timer thread and redraws through postInvalidate. At zero it
 * cancels the timer and calls the OnFinishListener on the UI thread. The constructor copies the
 * initial maximum of 100 into mProgress, and startCounting does not reset it. So call
 * setMaxProgress and then reset before startCounting, or the count starts from the old value.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melreto.social.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义圆形数字倒计时Progress
 */
public class CircleProgressBar extends View {
    /**
     * 动画最大值
     */
    private int mMaxProgress = 100;
    /**
     * 动画当前值
     */
    private int mProgress = 0;
    /**
     * 圆弧所在的矩形区域
     */
    private final RectF mRectF;
    private final Paint mPaint;
    private final int mCircleLineStrokeWidth = 2;
    /**
     * View提示 (描述)
     */
    private String mTxtHint1;
    /**
     * View提示 (数字)
     */
    private String mTxtHint2;
    private final int mTxtStrokeWidth = 1;
    private TimerTask task;
    private Timer timer;
    private final Context mContext;
    private static final String TAG = "CircleProgressBar";

    /**
     * The listener is read only when the count reaches zero, so it may be set at any point before
     * then.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    private OnFinishListener onFinishListener;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();
        mPaint = new Paint();
        mProgress = mMaxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // Drawing uses the top-left square of side min(width, height) and is not centered in a
        // non-square view. For example, a 200x120 view draws in the left 120x120.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.theme_pink));
        canvas.drawColor(Color.TRANSPARENT);
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);// 线宽
        mPaint.setStyle(Paint.Style.STROKE);
        // Integer 2 / 2 gives an inset of 1 pixel, half the stroke, so the ring is not clipped at
        // the edges.
        mRectF.left = mCircleLineStrokeWidth / 2;// 左上角x
        mRectF.top = mCircleLineStrokeWidth / 2;// 左上角y
        mRectF.right = width - mCircleLineStrokeWidth / 2;// 右下角x
        mRectF.bottom = height - mCircleLineStrokeWidth / 2;// 右下角y
        canvas.drawArc(mRectF, -90, 360, /*
                                          * 是否显示半径连线(true显示扇形，false显示弧形)
										 */false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.color_99));
        // The sweep is the remaining fraction of 360 degrees, clockwise from twelve o'clock (-90).
        // For example, progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mRectF, -90, 360 * ((float) mProgress / mMaxProgress), /*
																			 * 是否显示半径连线(true显示扇形，false显示弧形)
																			 */false, mPaint);
        mPaint.setStrokeWidth(mTxtStrokeWidth);// 线宽
        int largeTextSize;
        String num = "" + mProgress;
        // Digit size is a quarter of the square's side, so a 120-pixel side gives 30-pixel text.
        largeTextSize = height / 4;
        mPaint.setTextSize(largeTextSize);
        mPaint.setColor(getResources().getColor(R.color.theme_pink));
        int strWidth = (int) mPaint.measureText(num, 0, num.length());
        mPaint.setStyle(Paint.Style.FILL);
        // The x position centers the measured string. The y position adds half the text size to
        // the middle, which only roughly centers the digits vertically.
        canvas.drawText(num, width / 2 - strWidth / 2, height / 2 + largeTextSize / 2, mPaint);
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * 恢复初始状态
     */
    public void reset() {
        // Does not invalidate, so the restored value shows only on the next draw.
        mProgress = mMaxProgress;
    }

    /**
     * 开始数字动画
     */
    public void startCounting() {
        // Ticks run on the timer thread, hence postInvalidate. The delay is 0, so the first
        // decrement happens immediately, and a count from 100 shows 99 at once. A timer still
        // running from an earlier start is cancelled first.
        stopCounting();
        timer = new Timer();
        task = new TimerTask()
        {
            @Override
            public void run() {
                mProgress--;
                postInvalidate();
                // Completion is detected at the tick, so a hidden view finishes too: the timer
                // stops at 0 and the listener hears of it once, on the UI thread.
                if (mProgress == 0){
                    timer.cancel();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFinishListener!= null)
                                onFinishListener.onCountingFinish();
                        }
                    });
                }
            }
        };
        // The period is 1000 ms, so each tick lowers the number by one per second.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 停止数字动画
     */
    public void stopCounting() {
        // Cancelling leaves mProgress where it stopped. A later startCounting continues from that
        // value, not from the maximum.
        if (timer!= null)
            timer.cancel();
    }
    /**
     * 在ui线程修改当前动画值
     * @param progress
     */
    public void setProgress(int progress) {
        // Calls invalidate, so it must run on the UI thread; use setProgressNotInUiThread from
        // other threads.
        mProgress = progress;
        invalidate();
    }

    /**
     * 在非ui线程修改当前动画值
     * @param progress
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public interface OnFinishListener{
        void onCountingFinish();
    }
}
