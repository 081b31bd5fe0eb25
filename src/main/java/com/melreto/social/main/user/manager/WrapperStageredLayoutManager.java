package com.melreto.social.main.user.manager;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The StaggeredGridLayoutManager of the personal page's media list.
 */
public class WrapperStageredLayoutManager extends StaggeredGridLayoutManager {

    public WrapperStageredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
