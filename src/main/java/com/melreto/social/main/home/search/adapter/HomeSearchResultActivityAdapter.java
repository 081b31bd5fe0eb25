/*
 * Binds activity search results through the CommRecyclerViewAdapter base, which keeps the data,
 * context and item layout passed to the constructor and calls convert once per row. convert fills
 * in the cover image, the name and the fans count. It routes row clicks to an optional listener,
 * passing the bean and the holder's current adapter position.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchActivityBean;

/**
 * 功能：搜索结果活动listviews adapter
 */

public class HomeSearchResultActivityAdapter extends CommRecyclerViewAdapter<SearchActivityBean> {

    public interface OnSearchActivityItemClickListener {
        void onItemClick(SearchActivityBean bean, int position);
    }

    private OnSearchActivityItemClickListener mOnSearchActivityItemClickListener;

    public void setOnSearchActivityItemClickListener(OnSearchActivityItemClickListener onSearchActivityItemClickListener) {
        mOnSearchActivityItemClickListener = onSearchActivityItemClickListener;
    }

    public HomeSearchResultActivityAdapter(Context context, CustomGroup<SearchActivityBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void convert(final CommRecyclerViewHolder holder, final SearchActivityBean searchActivityBean) {
        // The three views are looked up through the holder for every bind.
        final ImageView mImageView = holder.getView(R.id.item_search_activity_img);
        final TextView mContentTxt = holder.getView(R.id.item_search_activity_content_txt);
        final TextView mPlayCountTxt = holder.getView(R.id.item_search_activity_play_count_txt);

        // Only the first cover is loaded. With a null or empty cover list, the image view is cleared.
        if (searchActivityBean.getCover() != null && searchActivityBean.getCover().size() > 0) {
            GlideImgManager.loadImage(mContext, searchActivityBean.getCover().get(0), mImageView,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT_ROUND, 10));
        } else {
            mImageView.setImageDrawable(null);
        }
        mContentTxt.setText(searchActivityBean.getName());
        // The concatenation produces a String, so the setText overload for text is used and not
        // the one that takes an int resource id.
        mPlayCountTxt.setText(searchActivityBean.getFansCount() + "");

        // The bean is captured for this bind, so the click reports the bean shown in the row at
        // that time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchActivityItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding. It can be RecyclerView.NO_POSITION while the row is being removed.
                    mOnSearchActivityItemClickListener.onItemClick(searchActivityBean, holder.getAdapterPosition());
                }
            }
        });
    }
}
