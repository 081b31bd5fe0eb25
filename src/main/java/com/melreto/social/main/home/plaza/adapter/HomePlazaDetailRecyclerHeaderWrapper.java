/*
 * Wraps another RecyclerView adapter in HeaderAndFooterWrapper and leaves both convert methods
 * empty, so no per-position data is bound into header or footer holders.
 */
package com.melreto.social.main.home.plaza.adapter;

import android.support.v7.widget.RecyclerView;

import com.melreto.social.adapter.HeaderAndFooterWrapper;

public class HomePlazaDetailRecyclerHeaderWrapper extends HeaderAndFooterWrapper {

    public HomePlazaDetailRecyclerHeaderWrapper(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void convertHeader(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public void convertFooter(RecyclerView.ViewHolder holder, int position) {
    }
}
