/*
 * Draws the values as rows around the vertical center. The selected row, at mSelected, has its own
 * colour, and all rows shift by mOffset while a finger drags. Each time the drag offset passes
 * half a row, the selection moves and one row is taken back out of the offset. Lifting the finger
 * drops the leftover offset, so the column snaps back to the current selection.
 */
package com.melreto.social.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a column of values, the selected one in the middle; dragging scrolls the column and
 * releasing settles on the nearest value.
 */
public class MscrollerNumberPicker extends View {
    private static final int VISIBLE_ROWS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private int mSelectedColor = 0xFF222222, mNormalColor = 0xFF999999;
    private float mOffset;
    private float mLastY;

    public MscrollerNumberPicker(Context context) {
        this(context, null);
    }

    public MscrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<String> data) {
        mData = data;
        // This resets the selection to the first value, so setDefault has to be called after
        // setData to pick another value.
        mSelected = 0;
        invalidate();
    }

    /**
     * Selects the value at index (an index outside the values is ignored).
     */
    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            invalidate();
        }
    }

    /**
     * Text colours of the selected value and of the others.
     */
    public void setColor(int selectedColor, int normalColor) {
        mSelectedColor = selectedColor;
        mNormalColor = normalColor;
        invalidate();
    }

    public String getSelectedText() {
        // An empty list returns "" instead of failing with an index error.
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    /**
     * A row is twice the text size. At 18sp with a scaled density of 2, the text is 36 px and a
     * row is 72 px, so five rows ask for 360 px.
     */
    private float rowHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f, row = rowHeight();
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits (i - selected) rows from the center, plus the drag offset. Rows lying
            // more than one row outside the view are skipped.
            float y = center + (i - mSelected) * row + mOffset;
            if (y < -row || y > getHeight() + row)
                continue;
            mPaint.setColor(i == mSelected ? mSelectedColor : mNormalColor);
            // Adding a third of the text size lowers the baseline so that the glyphs look roughly
            // centered on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the gesture, so vertical drags reach
                // this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Example with 72 px rows: an offset of +40 rounds to 1 step, so the selection
                // moves to the previous value and 72 is subtracted, leaving -32. At the first
                // value the clamp keeps the target unchanged, so nothing is subtracted and the
                // offset keeps growing.
                int steps = Math.round(mOffset / rowHeight());
                int target = Math.max(0, Math.min(mData.size() - 1, mSelected - steps));
                mOffset -= (mSelected - target) * rowHeight();
                mSelected = target;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover offset is dropped on release or cancel, so the column jumps back to
                // the selected row without animation.
                mOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
