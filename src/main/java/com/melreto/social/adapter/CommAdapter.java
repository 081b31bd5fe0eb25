/*
 * Single-layout base adapter for ListView and GridView. getView obtains a recycled or freshly
 * inflated CommViewHolder, hands it with the item at that position to the subclass's convert, and
 * returns the holder's root view. The list is held by reference, so changes made to it show after
 * notifyDataSetChanged.
 */
package com.melreto.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用 Adapter：一种条目布局，子类在 convert 中绑定数据
 */
public abstract class CommAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mItemLayoutId;

    public CommAdapter(Context context, List<T> data, int itemLayoutId) {
        mContext = context;
        mData = data;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(CommViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommViewHolder holder = CommViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
