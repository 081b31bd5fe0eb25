package com.melreto.social.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures the RecyclerView to the height of all its items (for a
 * list inside a list).
 */
public class FullLinearLayout extends LinearLayoutManager {
    public FullLinearLayout(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
