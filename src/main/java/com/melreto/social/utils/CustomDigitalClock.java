/*
 * A TextView that counts down to an end time in milliseconds. It redraws mm:ss once per second on
 * the main thread, then shows 00:00 and notifies the listener once when time is up. setEndTime
 * starts or restarts the countdown, and detaching from the window stops it.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本：每秒显示到 endTime 的剩余时间（mm:ss），到点回调 ClockListener.timeEnd
 */
public class CustomDigitalClock extends TextView {

    public interface ClockListener {
        void timeEnd();
    }

    private long mEndTime;
    private ClockListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run recomputes the time left from the wall clock instead of subtracting 1000, so a late
     * tick does not drift; for example, 61500 ms left shows 01:01.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - System.currentTimeMillis();
            if (left <= 0) {
                setText(DateUtil.getHourStringDateFromShort(0));
                if (mListener != null) {
                    mListener.timeEnd();
                }
                return;
            }
            setText(DateUtil.getHourStringDateFromShort(left));
            mHandler.postDelayed(this, 1000);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
        // Removing the pending tick first keeps a repeated setEndTime from running two tick chains
        // at once.
        mHandler.removeCallbacks(mTicker);
        mTicker.run();
    }

    public void setClockListener(ClockListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTicker);
    }
}
