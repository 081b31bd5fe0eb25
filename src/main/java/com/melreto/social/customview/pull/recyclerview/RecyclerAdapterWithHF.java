/*
 * Wraps a RecyclerView adapter so that header views come before its items and footer views after
 * them, all as extra positions of one list. The wrapped adapter's changes are forwarded shifted by
 * the number of headers, and item clicks report the wrapped adapter's own position. Headers and
 * footers get view types from two fixed ranges, each is shown inside a frame made per holder, and
 * grid or staggered layouts give them a full row.
 */
package com.melreto.social.customview.pull.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views before its items and footer views after them (the
 * load-more footer of PtrFrameLayout is one). Changes of the wrapped adapter are passed on with
 * the header offset; item clicks report the wrapped adapter's position.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type TYPE_HEADER + i, so footer types start 1000 higher; the wrapped
     * adapter's own view types must stay out of both ranges, or onCreateViewHolder would take them
     * for a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The wrapped adapter's positions sit after the headers, so each range is shifted by
        // getHeadSize(); with 2 headers, an insert at wrapped position 0 is reported at position
        // 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + getHeadSize(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + getHeadSize(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + getHeadSize(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move becomes a full refresh.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        // A view already added is ignored, so each header appears once.
        if (mHeaders.contains(view))
            return;
        mHeaders.add(view);
        // The new header is last in the header block, so its position is the new header count
        // minus one.
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void removeHeader(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            mHeaders.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addFooter(View view) {
        if (mFooters.contains(view))
            return;
        mFooters.add(view);
        // The new footer is the last item, after the count already includes it.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index >= 0) {
            mFooters.remove(index);
            // Footer index 1 with 2 headers and 5 items was at position 2 + 5 + 1 = 8.
            notifyItemRemoved(getHeadSize() + mAdapter.getItemCount() + index);
        }
    }

    public boolean hasFooter(View view) {
        return mFooters.contains(view);
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private boolean isHeaderOrFooter(int position) {
        // With 2 headers and 5 items, positions 0 and 1 are headers, 2 to 6 are items, and 7
        // onwards are footers.
        return position < getHeadSize() || position >= getHeadSize() + mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadSize() + mAdapter.getItemCount() + getFootSize();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadSize())
            return TYPE_HEADER + position;
        int inner = position - getHeadSize();
        if (inner >= mAdapter.getItemCount())
            return TYPE_FOOTER + inner - mAdapter.getItemCount();
        return mAdapter.getItemViewType(inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size())
            view = mHeaders.get(viewType - TYPE_HEADER);
        else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size())
            view = mFooters.get(viewType - TYPE_FOOTER);
        // A type in neither range belongs to the wrapped adapter, which creates its own holder.
        if (view == null)
            return mAdapter.onCreateViewHolder(parent, viewType);
        // Each holder gets a frame of its own, and the header or footer view moves into it when it
        // is bound: a holder that is still animating out keeps its frame, never the view itself.
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) {
            // A negative value means a header: with 2 headers and 5 items, position 7 gives 0, the
            // first footer, and position 1 gives -6.
            int footer = position - getHeadSize() - mAdapter.getItemCount();
            View view = footer < 0 ? mHeaders.get(position) : mFooters.get(footer);
            if (view.getParent() != holder.itemView) {
                // A view can have only one parent, so it is taken out of the frame of any earlier
                // holder before it moves into this one.
                if (view.getParent() instanceof ViewGroup)
                    ((ViewGroup) view.getParent()).removeView(view);
                ((ViewGroup) holder.itemView).addView(view);
            }
            return;
        }
        // Only the wrapped adapter's own items get the click listener, and only if one was set
        // before this bind.
        mAdapter.onBindViewHolder(holder, position - getHeadSize());
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so headers or items added since the bind
                    // are counted; a holder with no adapter position gives a negative value and is
                    // ignored.
                    int pos = holder.getAdapterPosition() - getHeadSize();
                    if (pos >= 0 && pos < mAdapter.getItemCount())
                        mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, pos);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The lookup already in place is kept and still used for the wrapped adapter's items.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // a lookup that the caller set counts in this adapter's positions too
                    return isHeaderOrFooter(position) ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, a header or footer spans all columns.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isHeaderOrFooter(holder.getLayoutPosition()))
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }
}
