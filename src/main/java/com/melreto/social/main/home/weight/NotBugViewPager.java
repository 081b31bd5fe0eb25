/*
 * ViewPager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown while
 * dispatching touch events and reports the event as unhandled instead of letting the exception
 * propagate.
 */
package com.melreto.social.main.home.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 屏蔽Viewpager出错
 */
public class NotBugViewPager extends ViewPager
{
    public NotBugViewPager(Context context)
    {
        super(context);
    }

    public NotBugViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        }catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }

        return result;
    }

}
