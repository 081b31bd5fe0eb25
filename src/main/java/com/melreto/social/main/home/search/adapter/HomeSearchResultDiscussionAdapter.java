/*
 * Binds discussion search results using a single row type. The backing list is created the first
 * time setData or addData is called, so getItemCount reports zero until then. setData replaces the
 * rows and addData appends a page. Each bound row shows a name and content and sends clicks to an
 * optional listener, along with the bean and the position the row was bound at.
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
import com.melreto.social.main.home.search.model.SearchDiscussionBean;

import java.util.ArrayList;

/**
 * 功能：搜索结果圈子adapter
 */

public class HomeSearchResultDiscussionAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * Null until the first setData or addData call. getItemCount treats null as an empty list.
     */
    private ArrayList<SearchDiscussionBean> mSearchDiscussionBeen;

    public void setData(ArrayList<SearchDiscussionBean> searchDiscussionBeen) {
        // Creates the list on first use so that clear and addAll have a target.
        if (mSearchDiscussionBeen == null) {
            mSearchDiscussionBeen = new ArrayList<>();
        }
        mSearchDiscussionBeen.clear();
        mSearchDiscussionBeen.addAll(searchDiscussionBeen);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, then redraws all rows rather than only the inserted range.
     */
    public void addData(ArrayList<SearchDiscussionBean> searchDiscussionBeen) {
        if (mSearchDiscussionBeen == null) {
            mSearchDiscussionBeen = new ArrayList<>();
        }
        mSearchDiscussionBeen.addAll(searchDiscussionBeen);
        notifyDataSetChanged();
    }

    public void setOnSearchDiscussionItemClickListener(OnSearchDiscussionItemClickListener onSearchDiscussionItemClickListener) {
        mOnSearchDiscussionItemClickListener = onSearchDiscussionItemClickListener;
    }

    private OnSearchDiscussionItemClickListener mOnSearchDiscussionItemClickListener;

    public interface OnSearchDiscussionItemClickListener {
        void onClickItem(SearchDiscussionBean searchChallengeBean, int i);
    }

    /**
     * There is only one view type, so every holder is a SearchDiscussionHolder and the instanceof
     * check in onBindViewHolder always passes.
     */
    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_result_discussion, parent, false);
        SearchDiscussionHolder searchHolder = new SearchDiscussionHolder(parent.getContext(),
                view);

        return searchHolder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        if (holder instanceof SearchDiscussionHolder) {
            bindDiscussionHolder((SearchDiscussionHolder) holder, position);
        }
    }

    private void bindDiscussionHolder(SearchDiscussionHolder holder, final int position) {
        // The bean is captured here so the click reports the bean that was shown, together with
        // the position it was bound at.
        final SearchDiscussionBean searchDiscussionBean = mSearchDiscussionBeen.get(position);

        holder.mNameTxt.setText(searchDiscussionBean.getName());
        holder.mContentTxt.setText(searchDiscussionBean.getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives clicks.
                if (mOnSearchDiscussionItemClickListener != null) {
                    mOnSearchDiscussionItemClickListener.onClickItem(searchDiscussionBean, position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchDiscussionBeen == null ? 0 : mSearchDiscussionBeen.size();
    }

    /**
     * Looks up the name and content views once per created holder. The fields are read directly by
     * bindDiscussionHolder.
     */
    class SearchDiscussionHolder extends CommRecyclerViewHolder {
        public TextView mNameTxt, mContentTxt;

        public SearchDiscussionHolder(Context context, View itemView) {
            super(context, itemView);

            mNameTxt = getView(R.id.item_search_discussion_name_txt);
            mContentTxt = getView(R.id.item_search_discussion_content_txt);
        }
    }

}
