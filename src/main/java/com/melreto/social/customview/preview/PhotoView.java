/*
 * Touches go to the normal ImageView handling until enable is called; after that, each event feeds
 * a ScaleGestureDetector and a GestureDetector. The first zoom copies the current fitted matrix
 * and switches to the MATRIX scale type, and from then on mMatrix and mScale change together. A
 * double tap restores the fitted scale type, and the next zoom copies its matrix again.
 */
package com.melreto.social.customview.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 大图预览: an ImageView that, once enable() is called, zooms with two fingers (1x to 4x of the
 * fitted image), pans when zoomed and goes back to its fitted size on a double tap. A single
 * tap is still a click.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private boolean mEnabled;
    /**
     * Zoom relative to the fitted image, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private final Matrix mMatrix = new Matrix();
    private ScaleType mFitType;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setScaleType can run inside the super constructor, for instance from a layout attribute;
        // mFitType has no initializer, so that value stays and only a null becomes FIT_CENTER.
        if (mFitType == null)
            mFitType = ScaleType.FIT_CENTER;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that mScale stays within 1..4: at mScale 3.5, a factor of 1.3
                // is cut to 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, detector.getScaleFactor()));
                toMatrix();
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= 1f)
                    return false;
                // The scroll distances are the old position minus the new one, so the translation
                // negates them.
                mMatrix.postTranslate(-dx, -dy);
                setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mScale = 1f;
                setScaleType(mFitType);
                return true;
            }
        });
    }

    /**
     * Turns zooming on.
     */
    public void enable() {
        mEnabled = true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX)
            mFitType = scaleType;
        super.setScaleType(scaleType);
    }

    private void toMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            // Calls super so that mFitType keeps the fitted type instead of becoming MATRIX.
            super.setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled)
            return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress() || event.getPointerCount() > 1 || handled && mScale > 1f) {
            // While zoomed, the parent may not intercept; at 1x the parent can take the drag back.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
            cancelLongPress();
            return true;
        }
        // super still runs so that clicks work, and true keeps the rest of the gesture coming to
        // the detectors.
        return super.onTouchEvent(event) || true;
    }
}
