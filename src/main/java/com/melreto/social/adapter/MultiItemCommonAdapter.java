/*
 * Lets one RecyclerView adapter show several layouts. getItemViewType asks the
 * MultiItemTypeSupport for a type based on position and item, and onCreateViewHolder asks it for
 * the layout of that type. The type number is the only link between the two calls.
 */
package com.melreto.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种条目布局的 RecyclerView Adapter，布局由 MultiItemTypeSupport 决定
 */
public abstract class MultiItemCommonAdapter<T> extends CommRecyclerViewAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public interface MultiItemTypeSupport<T> {
        int getLayoutId(int itemType);

        int getItemViewType(int position, T t);
    }

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The layout id -1 passed up is never inflated, because onCreateViewHolder here replaces
        // the parent's.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(mMultiItemTypeSupport.getLayoutId(viewType), parent, false);
        return new CommRecyclerViewHolder(mContext, itemView);
    }
}
