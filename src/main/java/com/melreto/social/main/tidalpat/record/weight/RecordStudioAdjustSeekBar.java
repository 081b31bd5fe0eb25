package com.melreto.social.main.tidalpat.record.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melreto.social.main.recordingstudio.weight.RecordingStudioSeekBar;

/**
 * 音量调节条: the studio's seek bar on a 0..100 scale, for a track's volume. A bar whose track
 * is empty is set not to scroll.
 */
public class RecordStudioAdjustSeekBar extends RecordingStudioSeekBar {

    private boolean isCanScroll = true;

    public RecordStudioAdjustSeekBar(Context context) {
        this(context, null);
    }

    public RecordStudioAdjustSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setCanScroll(boolean canScroll) {
        isCanScroll = canScroll;
        setAlpha(canScroll ? 1f : 0.4f);
    }

    /**
     * The volume a bar starts at.
     */
    public void setDefaultProgress(float progress) {
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isCanScroll && super.onTouchEvent(event);
    }
}
