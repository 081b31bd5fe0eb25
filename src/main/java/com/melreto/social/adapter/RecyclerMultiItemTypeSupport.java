package com.melreto.social.adapter;

/**
 * 多类型条目的布局选择（与 MultiItemCommonAdapter.MultiItemTypeSupport 相同）
 */
public interface RecyclerMultiItemTypeSupport<T> extends MultiItemCommonAdapter.MultiItemTypeSupport<T> {
}
