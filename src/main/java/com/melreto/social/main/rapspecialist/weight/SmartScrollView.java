/*
 * Passes every scroll change to at most one listener; the two constructors cover creation in code
 * and from XML.
 */
package com.melreto.social.main.rapspecialist.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset to a listener (the rap home's title mask follows it).
 */
public class SmartScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScroll(int l, int t);
    }

    private OnScrollChangeListener mListener;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first so ScrollView finishes its own handling. Only the new offsets
        // l and t go on to the listener, and the old ones are dropped.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(l, t);
        }
    }
}
