/*
 * Lets a caller hand a touch gesture away from this view based on the screen Y where it happens.
 * When OnDownTouch returns true for the last raw Y, onInterceptTouchEvent takes the event from the
 * children and onTouchEvent returns false, so neither the children nor this view consume it.
 * Otherwise the parent class handles the event as usual.
 */
package com.melreto.social.main.street.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melreto.social.main.tidalpat.activity.TidalPlayDetailView;

/**
 * 首页TidalPlayView
 */
public class HomePullTidalPlayView extends TidalPlayDetailView {
    public HomePullTidalPlayView(Context context) {
        super(context);
    }

    public HomePullTidalPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDownTouch {
        boolean onDownTouch(int y);
    }

    OnDownTouch onDownTouch;

    public void setOnDownTouch(OnDownTouch onDownTouch) {
        this.onDownTouch = onDownTouch;
    }

    int pointY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so both checks below see the current event's Y.
        pointY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (onDownTouch != null && onDownTouch.onDownTouch(pointY)) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !(onDownTouch != null && onDownTouch.onDownTouch(pointY)) && super.onTouchEvent(event);
    }
}
