package com.pulltorefresh.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for a pull-to-refresh layout library: it hands on to the served ultra-ptr
 * (in.srain.cube.views.ptr.PtrFrameLayout) and adds a mode. Pulling to refresh works in the
 * REFRESH and BOTH modes; in the others touches pass straight to the content.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private Mode mode = Mode.BOTH;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mode == Mode.REFRESH || mode == Mode.BOTH) {
            return super.dispatchTouchEvent(e);
        }
        return dispatchTouchEventSupper(e);
    }
}
