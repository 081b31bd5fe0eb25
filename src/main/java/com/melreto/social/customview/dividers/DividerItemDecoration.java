/*
 * getItemOffsets reserves room to the right of and below each item for its dividers, and onDraw
 * paints rectangles into that room under the items. Both ask the lookup for the same adapter
 * position, so its answers have to agree between the two calls.
 */
package com.melreto.social.customview.dividers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws, for each item, the vertical divider on its right and the horizontal divider under it,
 * as the DividerLookup gives them for its position (null: none).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private DividerLookup mDividerLookup;
    private final Paint mPaint = new Paint();

    public void setDividerLookup(DividerLookup lookup) {
        mDividerLookup = lookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position, such as ones being removed, get no room; nothing
        // happens at all until a lookup is set.
        if (mDividerLookup == null || position == RecyclerView.NO_POSITION)
            return;
        Divider vertical = mDividerLookup.getVerticalDivider(position);
        Divider horizontal = mDividerLookup.getHorizontalDivider(position);
        // Only the right and bottom edges get space: a vertical divider of size 2 and a horizontal
        // one of size 3 leave 2 pixels on the right and 3 below.
        outRect.set(0, 0, vertical == null ? 0 : vertical.size, horizontal == null ? 0 : horizontal.size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDividerLookup == null)
            return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION)
                continue;
            Divider vertical = mDividerLookup.getVerticalDivider(position);
            Divider horizontal = mDividerLookup.getHorizontalDivider(position);
            if (vertical != null) {
                mPaint.setColor(vertical.color);
                // The vertical bar reaches down by the horizontal size to fill the corner: for a
                // child at x 0..100, y 0..50 with sizes 2 and 3, it covers x 100..102, y 0..53,
                // and the horizontal bar covers x 0..100, y 50..53.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + vertical.size,
                        child.getBottom() + (horizontal == null ? 0 : horizontal.size), mPaint);
            }
            if (horizontal != null) {
                mPaint.setColor(horizontal.color);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + horizontal.size, mPaint);
            }
        }
    }

    public interface DividerLookup {
        Divider getVerticalDivider(int position);

        Divider getHorizontalDivider(int position);
    }
}
