/*
 * Draws a rounded track in the on or off colour with a white thumb at its left end when off and
 * its right end when on. A click reaches its own OnClickListener, which flips mIsOpen through
 * setState and then calls the listener's open or close. Each setter only stores its value and
 * invalidates, so a change shows on the next draw.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the SlideListener. Shape type 1 is square, 2 round.
 */
public class SlideSwitch extends View implements View.OnClickListener {
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mColorTheme = 0xFFFF4081;
    private int mColorBackground = 0xFFCCCCCC;
    private int mShapeType = SHAPE_CIRCLE;
    protected boolean mIsOpen;
    private SlideListener mListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks; SlideSwitchEx passes this listener on to the view
        // and keeps any other one for itself.
        setOnClickListener(this);
    }

    public void setColor_theme(int color) {
        mColorTheme = color;
        invalidate();
    }

    /**
     * The colour of the switch when it is off (setColor_theme gives the colour when on).
     */
    public void setColor_background(int color) {
        mColorBackground = color;
        invalidate();
    }

    public void setShapeType(int shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    public void setState(boolean isOpen) {
        mIsOpen = isOpen;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state is flipped first, so mIsOpen below already holds the new state: going from off
        // to on calls open().
        setState(!mIsOpen);
        if (mListener != null) {
            if (mIsOpen)
                mListener.open();
            else
                mListener.close();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 48x26 dp; resolveSize gives way to an EXACTLY spec or cuts the size down to an
        // AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (48 * d), widthMeasureSpec), resolveSize((int) (26 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of h/2 gives fully round ends and h/8 nearly square corners; the thumb uses the
        // same radius.
        float w = getWidth(), h = getHeight(), radius = mShapeType == SHAPE_CIRCLE ? h / 2 : h / 8;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mIsOpen ? mColorTheme : mColorBackground);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb is a square of side h - 2*inset: at w = 96 and h = 52, inset is 5.2 and the
        // side 41.6, and its left edge is 5.2 when off or 49.2 when on, so it ends at w - inset.
        float inset = h / 10, left = mIsOpen ? w - h + inset : inset;
        mRect.set(left, inset, left + h - 2 * inset, h - inset);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
