/*
 * Sets itself as the image view's touch listener and calls onTouchDwon on each finger-down and
 * onTouchUp on each finger-up, with the touch coordinates. Every event is then handed on to the
 * view's own onTouchEvent, so the view's gesture handling still runs.
 */
package com.melreto.social.customview.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports the finger going down and up on an image view (the view keeps its own zooming).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    private OnTouchDwonListener mOnTouchDwon;

    public PhotoViewAttacher(ImageView imageView) {
        // A view has one OnTouchListener, so setting another one on it later stops these reports.
        imageView.setOnTouchListener(this);
    }

    public void setOnTouchDwon(OnTouchDwonListener listener) {
        mOnTouchDwon = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mOnTouchDwon != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                mOnTouchDwon.onTouchDwon(event.getX(), event.getY());
            else if (event.getActionMasked() == MotionEvent.ACTION_UP)
                mOnTouchDwon.onTouchUp(this, event.getX(), event.getY());
        }
        // The view's answer decides whether it goes on getting the rest of the gesture.
        return v.onTouchEvent(event);
    }

    public interface OnTouchDwonListener {
        void onTouchDwon(float x, float y);

        void onTouchUp(PhotoViewAttacher mAttacher, float x, float y);
    }
}
