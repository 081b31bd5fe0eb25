package com.melreto.social.main.user.manager;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The StaggeredGridLayoutManager of the older personal page's media list.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation, Context context) {
        super(spanCount, orientation);
    }
}
