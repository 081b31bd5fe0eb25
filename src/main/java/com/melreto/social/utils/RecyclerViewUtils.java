/*
 * Reads the first or last visible adapter position from a RecyclerView layout manager, counting
 * either fully or partly visible items. It handles LinearLayoutManager, which GridLayoutManager
 * extends, and StaggeredGridLayoutManager. It also measures an item view's extent along a given
 * orientation.
 */
package com.melreto.social.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * Returns -1 for any other layout manager. LinearLayoutManager also reports -1
     * (RecyclerView.NO_POSITION) when no item qualifies.
     */
    public static int getFirstItemPosition(@NonNull RecyclerView.LayoutManager layoutManager,
                                           boolean isCompletelyVisible
    ) {
        int firstVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (isCompletelyVisible) {
                firstVisibleItemPosition = linearLayoutManager
                        .findFirstCompletelyVisibleItemPosition();
            } else {
                firstVisibleItemPosition = linearLayoutManager
                        .findFirstVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = null;
            if (isCompletelyVisible) {
                // Passing null lets the layout manager allocate the array, with one entry per
                // span.
                lastPositions = staggeredGridLayoutManager
                        .findFirstCompletelyVisibleItemPositions(null);
            } else {
                lastPositions = staggeredGridLayoutManager
                        .findFirstVisibleItemPositions(null);
            }
            // Uses span 0's value, not the smallest over all spans. For spans [4, 3] the result is
            // 4.
            if (lastPositions != null && lastPositions.length > 0) {
                firstVisibleItemPosition = lastPositions[0];
            }
        }
        return firstVisibleItemPosition;
    }

    /**
     * Mirrors getFirstItemPosition and returns -1 in the same cases, but for staggered grids it
     * takes the largest position over all spans.
     */
    public static int getLastVisibleItemPosition(@NonNull RecyclerView
                                                         .LayoutManager layoutManager,
                                                 boolean isCompletelyVisible
    ) {
        int lastVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (isCompletelyVisible) {
                lastVisibleItemPosition = linearLayoutManager
                        .findLastCompletelyVisibleItemPosition();
            } else {
                lastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = null;
            if (isCompletelyVisible) {
                lastPositions = staggeredGridLayoutManager
                        .findLastCompletelyVisibleItemPositions(null);
            } else {
                lastPositions = staggeredGridLayoutManager
                        .findLastVisibleItemPositions(null);
            }
            if (lastPositions != null && lastPositions.length > 0) {
                // For spans [7, 9, 8], findMax returns 9, the lowest-placed item in any column.
                lastVisibleItemPosition = findMax(lastPositions);
            }
        }
        return lastVisibleItemPosition;
    }

    /**
     * Requires a non-empty array, which the length check before the only call guarantees. It
     * starts from the first element, so all-negative input such as [-1, -1] returns -1.
     */
    private static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Measures the view without a fixed size and returns its height for a vertical
     * orientation, its width otherwise; 0 for a null view.
     *
     * @param orientation
     */

    public static int getItemViewSize(int orientation, View view) {
        int viewSize = 0;
        if (view != null) {
            // (1 << 24) - 1 is 16777215, the value of View.MEASURED_SIZE_MASK. Used with AT_MOST,
            // it leaves the view free to take its wrap-content size.
            int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 24) - 1,
                    View.MeasureSpec.AT_MOST);
            // The same spec is used for both width and height, so neither dimension is
            // constrained.
            view.measure(widthSpec, widthSpec);
            if (orientation == OrientationHelper.VERTICAL) {
                viewSize = view.getMeasuredHeight();
            } else {
                viewSize = view.getMeasuredWidth();
            }
        }
        return viewSize;
    }
}
