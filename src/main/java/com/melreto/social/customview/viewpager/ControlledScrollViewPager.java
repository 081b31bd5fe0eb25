/*
 * A ViewPager that can block horizontal drags in either direction or both. onInterceptTouchEvent
 * and onTouchEvent share one algorithm: beforeX is reset on ACTION_DOWN, and on each ACTION_MOVE
 * the signed distance from it decides whether the event is refused or passed on to ViewPager. When
 * both directions are disabled, every event is refused without calling super.
 */
package com.melreto.social.customview.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlledScrollViewPager extends ViewPager {


    //右滑是否可滚动
    private  boolean isCanRightScroll = true;
   //左滑是否可滚动
    private boolean isCanLeftScroll = true;

    /**
     * Last accepted touch X, shared by both handlers so intercept and touch phases measure from
     * the same baseline.
     */
    float beforeX;
    private final int HANDLER_CAN_SCROLL =1001;
    public ControlledScrollViewPager(Context context) {
        super(context);
    }

    public ControlledScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isCanLeftScroll || isCanRightScroll) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A negative value means the finger moved left since the last accepted event,
                    // e.g. 100 to 80 gives -20, refused when isCanLeftScroll is false.
                    float motionValue = ev.getX() - beforeX;
                    if (!isCanLeftScroll && motionValue < 0 ||!isCanRightScroll && motionValue > 0) {
                        return false;
                    }
                    // Updated only after the check, so a refused move keeps the old baseline and
                    // later distances are measured from the last accepted position.
                    beforeX = ev.getX();
                    break;

                default:
                    break;

            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isCanLeftScroll || isCanRightScroll) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float motionValue = ev.getX() - beforeX;
                    // Same rule as in onInterceptTouchEvent; returning false here stops ViewPager
                    // from seeing the move at all.
                    if (!isCanLeftScroll && motionValue < 0 ||!isCanRightScroll && motionValue > 0) {
                        return false;
                    }
                    beforeX = ev.getX();
                    break;

                default:
                    break;

            }
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
    public void setCanRightScroll(boolean isCanRightScroll){
        this.isCanRightScroll = isCanRightScroll;

    }

    public void setCanLeftScroll(boolean isCanLeftScroll){
        this.isCanLeftScroll = isCanLeftScroll;

    }

    public boolean isCanRightScroll(){
        return  isCanRightScroll ;
    }

    public boolean isCanLeftScroll(){
        return  isCanLeftScroll ;
    }

}
