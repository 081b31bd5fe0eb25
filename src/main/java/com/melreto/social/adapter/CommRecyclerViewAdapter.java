/*
 * Single-layout RecyclerView base adapter. onCreateViewHolder inflates mLayoutId into a
 * CommRecyclerViewHolder, onBindViewHolder passes that holder with the item at its position to the
 * subclass's convert, and a null list counts as zero items.
 */
package com.melreto.social.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用 Adapter：一种条目布局，子类在 convert 中绑定数据
 */
public abstract class CommRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommRecyclerViewAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = itemLayoutId;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(CommRecyclerViewHolder holder, T item);

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; RecyclerView adds the row itself.
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new CommRecyclerViewHolder(mContext, itemView);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
