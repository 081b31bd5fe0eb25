/*
 * Keeps a selected index plus a pixel drag offset. onDraw paints up to seven labels around the
 * centre row, shifted by the offset. onTouchEvent moves the index one step each time the offset
 * passes half a row, then zeroes the offset and notifies the listener on release. setData resets
 * the selection to 0.
 */
package com.melreto.social.main.user.userupload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits in the middle, a vertical drag moves the selection
 * and the listener hears the item it stops on.
 */
public abstract class ScrollPickerView<T> extends View {

    /**
     * The view's height splits into five rows. onDraw adds one row above and one below these so
     * that rows scrolling into view are drawn too.
     */
    private static final int VISIBLE_COUNT = 5;

    private List<T> mData = new ArrayList<>();
    private int mSelected;
    /**
     * onTouchEvent keeps this within half a row either way, except at the first or last item,
     * where the step loops stop.
     */
    private float mOffset;
    private float mLastY;
    private OnSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The text an item shows.
     */
    protected abstract String getItemText(T item);

    public void setData(List<T> data) {
        // A null list becomes an empty one, so size checks need no null test. A given list is kept
        // by reference, not copied.
        mData = data == null ? new ArrayList<T>() : data;
        mSelected = 0;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        if (position >= 0 && position < mData.size()) {
            mSelected = position;
            invalidate();
        }
    }

    public T getSelectedItem() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) VISIBLE_COUNT;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            mPaint.setTextSize(itemHeight * (i == 0 ? 0.5f : 0.4f));
            // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // and centres the glyphs on the row's middle.
            float y = centerY + i * itemHeight + mOffset - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(getItemText(mData.get(index)), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) VISIBLE_COUNT;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // For example, a 200px view has 40px rows. Dragging down 50px passes 20, so the
                // selection moves to the previous item and 10px of offset remain. A fast drag may
                // step several rows in one event.
                while (mOffset >= itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= itemHeight;
                }
                while (mOffset <= -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset is dropped on release, so the wheel snaps to rest on
                // mSelected. The listener hears every release, including a tap that changed
                // nothing.
                mOffset = 0;
                invalidate();
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onSelected(this, mSelected);
                }
                break;
        }
        return true;
    }
}
