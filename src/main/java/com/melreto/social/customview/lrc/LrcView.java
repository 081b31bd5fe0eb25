/*
 * Draws each row centred, with row i at half the view height plus i row heights, and moves the
 * rows by scrolling the view, so a scroll of i row heights puts row i in the middle. seekLrcToTime
 * and the end of a drag both keep mHighlightRow and the scroll position in step. While a drag is
 * under way, seekLrcToTime does nothing.
 */
package com.melreto.social.customview.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词控件: rows one under another, the playing row highlighted in the middle. Dragging scrolls
 * the rows; on release the row in the middle is reported to the LrcViewListener (to seek).
 */
public class LrcView extends View implements ILrcView {
    private List<LrcRow> mRows = new ArrayList<>();
    private int mHighlightRow;
    private LrcViewListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor, mHighlightColor;
    /**
     * Text size plus padding; this is the step between rows and the unit for every scroll
     * position.
     */
    private final float mRowHeight;
    private float mLastY;
    private boolean mDragging;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = getResources().getDimension(R.dimen.lrc_text_size);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mRowHeight = textSize + getResources().getDimension(R.dimen.lrc_row_padding);
        mNormalColor = getResources().getColor(R.color.lrc_normal);
        mHighlightColor = getResources().getColor(R.color.lrc_highlight);
    }

    @Override
    public void setLrc(List<LrcRow> lrcRows) {
        // The list is kept as given; null becomes an empty list, and the view goes back to the
        // first row.
        mRows = lrcRows == null ? new ArrayList<LrcRow>() : lrcRows;
        mHighlightRow = 0;
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    public void seekLrcToTime(long time) {
        if (mRows.isEmpty() || mDragging)
            return;
        // Takes the last row whose time is not after the given time, so the rows must be sorted by
        // time: with times 0, 5000 and 12000, a time of 7000 gives row 1, and a time before the
        // first row gives row 0.
        int row = 0;
        for (int i = 0; i < mRows.size() && mRows.get(i).time <= time; i++)
            row = i;
        // Scrolls and redraws only when the row or the scroll position changed.
        if (row != mHighlightRow || getScrollY() != (int) (row * mRowHeight)) {
            mHighlightRow = row;
            scrollTo(0, (int) (row * mRowHeight));
            invalidate();
        }
    }

    @Override
    public void setListener(LrcViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f, center = getHeight() / 2f;
        for (int i = 0; i < mRows.size(); i++) {
            mPaint.setColor(i == mHighlightRow ? mHighlightColor : mNormalColor);
            canvas.drawText(mRows.get(i).content, x, center + i * mRowHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRows.isEmpty())
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                // The scroll is held between 0 (first row in the middle) and the last row in the
                // middle.
                int max = (int) ((mRows.size() - 1) * mRowHeight);
                int y = (int) (getScrollY() + mLastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(max, y)));
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a move never set mDragging, so it reports nothing.
                if (mDragging) {
                    mDragging = false;
                    // Snaps to the nearest row: with a row height of 40, a scroll of 130 gives
                    // 3.25, so row 3 is chosen and the view scrolls to 120.
                    mHighlightRow = Math.round(getScrollY() / mRowHeight);
                    scrollTo(0, (int) (mHighlightRow * mRowHeight));
                    invalidate();
                    if (mListener != null)
                        mListener.onLrcSeeked(mHighlightRow, mRows.get(mHighlightRow));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
