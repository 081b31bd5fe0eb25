/*
 * Wraps an adapter so that its rows slide in from the right edge of the RecyclerView as they are
 * first bound at positions further down than any before. Creating, counting and binding are passed
 * through to the wrapped adapter, and its change notices are forwarded with the same positions.
 * resetAnimationPosition makes all rows slide in again from the top.
 */
package com.melreto.social.customview.recycleanimation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that each row slides in from the right the first time it is shown;
 * resetAnimationPosition lets the rows slide in again (after a refresh).
 */
public class SlideInRightAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final long DURATION = 300;
    private final RecyclerView.Adapter<T> mAdapter;
    private final RecyclerView mRecyclerView;
    /**
     * Highest position bound so far; -1 means none, so the first bind of any position animates.
     */
    private int mLastPosition = -1;

    public SlideInRightAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Only the first item of a moved range is reported.
                notifyItemMoved(from, to);
            }
        });
    }

    public void resetAnimationPosition() {
        // Afterwards the next bind at position 0 or higher animates again.
        mLastPosition = -1;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        // A row is animated only when it is further down than every row bound before: after
        // positions 0 to 4 are bound, scrolling back up to bind 2 shows it in place without
        // sliding.
        if (position > mLastPosition) {
            mLastPosition = position;
            // Starting one full RecyclerView width to the right puts the row just outside the list
            // before it moves to 0.
            holder.itemView.setTranslationX(mRecyclerView.getWidth());
            holder.itemView.animate().translationX(0).setDuration(DURATION).start();
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }
}
