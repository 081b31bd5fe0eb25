/*
 * Wraps another RecyclerView adapter and adds header views before its items and footer views after
 * them. Positions run as headers, then inner items, then footers. Each header and footer gets its
 * own view type from a counter, so onCreateViewHolder finds its view by type and sends every other
 * type to the inner adapter. An observer on the inner adapter forwards its changes shifted by the
 * header count, and subclasses bind headers and footers in convertHeader and convertFooter.
 */
package com.melreto.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给任意 RecyclerView.Adapter 加上头部与尾部 View
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from 100000 and footer types from 200000. The inner adapter's own view
     * types must stay clear of these ranges, or onCreateViewHolder would return a header or footer
     * view for them.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> mHeaderViews = new SparseArray<View>();
    private final SparseArray<View> mFootViews = new SparseArray<View>();
    private int mNextHeaderType = BASE_ITEM_TYPE_HEADER;
    private int mNextFooterType = BASE_ITEM_TYPE_FOOTER;
    private final RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Inner positions are shifted past the headers: with 2 headers, an insert at inner
                // position 0 is reported at wrapper position 2.
                notifyItemRangeChanged(start + getHeadersCount(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + getHeadersCount(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + getHeadersCount(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + getHeadersCount(), to + getHeadersCount());
            }
        });
    }

    public abstract void convertHeader(RecyclerView.ViewHolder holder, int position);

    public abstract void convertFooter(RecyclerView.ViewHolder holder, int position);

    public void addHeaderView(View view) {
        if (mHeaderViews.indexOfValue(view) < 0) {
            // The counter only grows, so a removed header's type is never reused, and
            // SparseArray's ascending key order matches the order in which headers were added.
            mHeaderViews.put(mNextHeaderType++, view);
        }
    }

    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOfValue(view);
        if (index >= 0) {
            mHeaderViews.removeAt(index);
        }
    }

    public void addFootView(View view) {
        mFootViews.put(mNextFooterType++, view);
    }

    public void removeFootView(View view) {
        int index = mFootViews.indexOfValue(view);
        if (index >= 0) {
            mFootViews.removeAt(index);
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    public int getFootersCount() {
        return mFootViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 return header types
            // 100000 and 100001, positions 2 to 6 ask the inner adapter about its positions 0 to
            // 4, and position 7 returns the first footer type.
            return mHeaderViews.keyAt(position);
        }
        int realPosition = position - getHeadersCount();
        if (realPosition < getRealItemCount()) {
            return mInnerAdapter.getItemViewType(realPosition);
        }
        return mFootViews.keyAt(realPosition - getRealItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mHeaderViews.get(viewType);
        if (view == null) {
            view = mFootViews.get(viewType);
        }
        if (view != null) {
            // in a staggered grid a header or footer spans the whole row
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view that already has staggered params is only marked full span. Otherwise new
            // full-span params are built, only when the layout manager is staggered, keeping the
            // old height or falling back to wrap_content.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams full = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
                full.setFullSpan(true);
                view.setLayoutParams(full);
            }
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeadersCount()) {
            convertHeader(holder, position);
            return;
        }
        int realPosition = position - getHeadersCount();
        if (realPosition < getRealItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, realPosition);
            return;
        }
        // convertFooter receives the footer's index among the footers, not its wrapper position,
        // while convertHeader's position equals the header index.
        convertFooter(holder, realPosition - getRealItemCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }
}
