package com.melreto.social.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SlideSwitch whose flipping on tap can be turned off (setSlideable(false)), so that the
 * click listener decides the state; isOpen tells the state.
 */
public class SlideSwitchEx extends SlideSwitch {
    private boolean mSlideable = true;
    private OnClickListener mOnClickListener;

    public SlideSwitchEx(Context context) {
        super(context);
    }

    public SlideSwitchEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (listener == this) {
            super.setOnClickListener(listener);
        } else {
            mOnClickListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        if (mSlideable)
            super.onClick(v);
        if (mOnClickListener != null)
            mOnClickListener.onClick(v);
    }
}
