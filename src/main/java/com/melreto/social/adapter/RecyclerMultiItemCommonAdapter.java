/*
 * Narrows the multi-layout adapter's constructor to the RecyclerMultiItemTypeSupport subtype; all
 * behaviour comes from MultiItemCommonAdapter.
 */
package com.melreto.social.adapter;

import android.content.Context;

import java.util.List;

/**
 * 以 RecyclerMultiItemTypeSupport 选择布局的多类型 RecyclerView Adapter
 */
public abstract class RecyclerMultiItemCommonAdapter<T> extends MultiItemCommonAdapter<T> {

    public RecyclerMultiItemCommonAdapter(Context context, List<T> datas, RecyclerMultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
    }
}
