package com.melreto.social.utils;

import android.support.v4.widget.NestedScrollView;

/**
 * NestedScrollView 的滚动回调，交给 update 处理
 */
public abstract class NestedScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        update(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    protected abstract void update(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
