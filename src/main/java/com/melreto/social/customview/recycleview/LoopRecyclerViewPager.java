/*
 * Makes a RecyclerViewPager go round without end: the real adapter is wrapped in one that repeats
 * its pages LOOPS times. The pager starts on a page in the middle that shows real page 0, so there
 * are hundreds of rounds to swipe in either direction. getActualPosition maps every repeated
 * position back to a real page, both for binding and for the position reported on a tap.
 */
package com.melreto.social.customview.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerViewPager whose pages repeat without end: the adapter's pages are shown over and
 * over, starting in the middle so that both directions can be swiped. Taps report the page's
 * position in the adapter.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    /**
     * With 3 real pages the wrapped adapter shows 3000 positions.
     */
    private static final int LOOPS = 1000;
    private RecyclerView.Adapter mRealAdapter;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRealAdapter = adapter;
        super.setAdapter(new LoopAdapter(adapter));
        int count = adapter.getItemCount();
        // count * 500 is a multiple of count, so it shows real page 0: with 3 pages the pager
        // starts at 1500, with 1500 positions before it. A single page is not repeated and needs
        // no jump.
        if (count > 1)
            scrollToPosition(count * (LOOPS / 2));
    }

    @Override
    protected int getActualPosition(int adapterPosition) {
        int count = mRealAdapter == null ? 0 : mRealAdapter.getItemCount();
        // 1501 with 3 pages gives 1; with no pages the position is left as it is, so there is no
        // division by zero.
        return count == 0 ? adapterPosition : adapterPosition % count;
    }

    private class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final RecyclerView.Adapter mAdapter;

        LoopAdapter(RecyclerView.Adapter adapter) {
            mAdapter = adapter;
            // New pages, or pages added or removed, start the pager in the middle again, as
            // setAdapter does.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    int count = mAdapter.getItemCount();
                    if (count > 1)
                        scrollToPosition(count * (LOOPS / 2));
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Each real page shows at many positions, so a change to a range refreshes
                    // everything.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = mAdapter.getItemCount();
            // One page, or none, is shown as it is, so a single page cannot be swiped round.
            return count > 1 ? count * LOOPS : count;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from the real page, so holders are made by type as the real
            // adapter expects.
            return mAdapter.getItemViewType(getActualPosition(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, getActualPosition(position));
        }
    }
}
