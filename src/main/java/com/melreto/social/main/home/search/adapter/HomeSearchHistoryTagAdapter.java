/*
 * Shows search history entries as a list of tags, plus one trailing "clear all" row whenever at
 * least one entry exists. getItemCount adds that extra row, getItemViewType picks it out because
 * its position equals the data size, and onCreateViewHolder and onBindViewHolder branch on the
 * view type and the holder class. Every click goes to the registered OnHistoryItemClickListener
 * along with the bound position. The adapter never removes entries itself, so after a delete or
 * clear the caller must push the new data through setDatas.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.home.search.model.HomeSearchHistoryBean;

public class HomeSearchHistoryTagAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /** item 类型为item */
    private final int ITEM_TYPE = 101;
    /** item 类型为清空按钮 */
    private final int CLEAR_TYPE = 102;

    private Context mContext;

    /**
     * Starts empty, so getItemCount is 0 and no clear row is shown until setDatas is called.
     */
    private CustomGroup<HomeSearchHistoryBean> mDatas = new CustomGroup<>();
    private OnHistoryItemClickListener mOnHistoryItemClickListener;

    public HomeSearchHistoryTagAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the whole content and redraws every row. Passing an empty group also hides the
     * clear row, because the count then drops to zero.
     */
    public void setDatas(CustomGroup<HomeSearchHistoryBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);

        notifyDataSetChanged();
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener onHistoryItemClickListener) {
        mOnHistoryItemClickListener = onHistoryItemClickListener;
    }

    /**
     * itemPos is the adapter position, which is also the index into the data, because entries fill
     * positions 0 to size-1 ahead of the clear row.
     */
    public interface OnHistoryItemClickListener {
        void onItemClick(int itemPos);
        void onClearAllClick();
        void onItemDeleteClick(int itemPos);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0–2 are ITEM_TYPE and position 3, equal to the size, is
        // CLEAR_TYPE.
        if (position == mDatas.size()) {
            return CLEAR_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CLEAR_TYPE) {
            return new ClearViewHolder(mContext, LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_search_history_clear, parent, false));
        } else {
            return new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_search_history, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        if (holder instanceof ClearViewHolder) {
            ClearViewHolder clearViewHolder = (ClearViewHolder) holder;

            // The listener is read when the click happens, so one registered after binding still
            // receives the clear-all click.
            clearViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHistoryItemClickListener != null) {
                        mOnHistoryItemClickListener.onClearAllClick();
                    }
                }
            });
        } else if (holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;

            // The position is below mDatas.size here, since only the trailing position is bound to
            // a ClearViewHolder.
            String text = mDatas.get(position).getSearchStr();

            mViewHolder.mTextView.setText(text);

            // Unlike the clear row, item click handlers are attached only if a listener is already
            // set at bind time. A listener registered later reaches these rows only after they are
            // bound again.
            if (mOnHistoryItemClickListener != null) {
                mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position this row had when it was bound.
                        mOnHistoryItemClickListener.onItemClick(position);
                    }
                });
                mViewHolder.mClearBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnHistoryItemClickListener.onItemDeleteClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // 3 entries give 4 rows, while 0 entries give 0 rows, so an empty history shows no clear
        // button.
        return mDatas.size() > 0 ? mDatas.size() + 1 : mDatas.size();
    }

    /**
     * Holds the entry's text view and the view that deletes just that entry.
     */
    class ViewHolder extends CommRecyclerViewHolder {
        /** 历史搜索内容文本 */
        TextView mTextView;
        View mClearBtn;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);

            mTextView = (TextView) getView(R.id.item_home_search_history_txt);
            mClearBtn = getView(R.id.item_home_search_history_clear_img);
        }
    }

    /**
     * Has no child views; only its itemView gets the clear-all click handler.
     */
    class ClearViewHolder extends CommRecyclerViewHolder {
        public ClearViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
