/*
 * Lists challenge search results on the CommRecyclerViewAdapter base and falls back to a default
 * item layout when none is given. refresh either replaces the results or appends them. convert
 * writes each challenge's name and formatted count, and a row click opens the challenge's topic.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.main.home.search.model.SearchChallengeBean;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.StringUtil;

import java.util.List;

/**
 * 功能：搜索结果合辑listviews adapter
 */
public class HomeSearchResultChallengeAdapter extends CommRecyclerViewAdapter<SearchChallengeBean> {
    public HomeSearchResultChallengeAdapter(Context context, List<SearchChallengeBean> data) {
        this(context, data, R.layout.item_home_search_challenge);
    }

    public HomeSearchResultChallengeAdapter(Context context, List<SearchChallengeBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * 刷新合辑
     */
    public void refresh(List<SearchChallengeBean> data, boolean loadMore) {
        // With loadMore false the old rows are dropped first. With true, the new page is appended
        // after them, and either way every row is redrawn.
        if (!loadMore) {
            mDatas.clear();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final SearchChallengeBean searchChallengeBean) {
        holder.setText(R.id.tv_challenge_nm, searchChallengeBean.getName());
        // The show number goes through StringUtil.numberChangeToW with 1000000, and the result
        // fills the format string from resources.
        holder.setText(R.id.tv_challenge_count, String.format(mContext.getString(R.string.home_search_part_count_format),
                StringUtil.numberChangeToW(searchChallengeBean.getShowNum(), 1000000)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id of the challenge captured at bind time is passed on to
                // ActivityUtils.startTidalPatTopic.
                ActivityUtils.startTidalPatTopic(mContext, searchChallengeBean.getId());
            }
        });
    }
}
