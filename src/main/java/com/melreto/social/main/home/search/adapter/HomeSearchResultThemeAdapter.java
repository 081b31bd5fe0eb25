/*
 * Binds theme search results (SearchThemeBean) onto rows of a layout chosen by the caller, through
 * the CommRecyclerViewAdapter base, which receives the data as a CustomGroup. Each row shows a
 * landscape cover, the name and a formatted update time. Taps go to an optional
 * OnSearchThemeItemClickListener.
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
import com.melreto.social.main.home.search.model.SearchThemeBean;
import com.melreto.social.utils.DateUtil;

/**
 * @TiTle HomeSearchResultThemeAdapter
 * @Description 主题适配器(2)
 */

public class HomeSearchResultThemeAdapter extends CommRecyclerViewAdapter<SearchThemeBean> {
    /**
     * Holds a single listener, so a later call replaces the earlier one; null turns tap callbacks
     * off.
     */
    public void setOnSearchThemeItemClickListener(OnSearchThemeItemClickListener onSearchThemeItemClickListener) {
        mOnSearchThemeItemClickListener = onSearchThemeItemClickListener;
    }

    private OnSearchThemeItemClickListener mOnSearchThemeItemClickListener;

    /**
     * The layout id comes from the caller, and convert expects that layout to contain the
     * item_search_theme views.
     */
    public HomeSearchResultThemeAdapter(Context context, CustomGroup<SearchThemeBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void convert(final CommRecyclerViewHolder holder, final SearchThemeBean searchActivityBean) {
        ImageView mImageView = (ImageView) holder.getView(R.id.item_search_theme_img);
        TextView mContentTxt = (TextView) holder.getView(R.id.item_search_theme_content_txt);
        TextView mPlayCountTxt = (TextView) holder.getView(R.id.item_search_theme_play_count_txt);

        // A missing cover clears the image, so a recycled row does not keep the previous theme's
        // picture.
        if (searchActivityBean.getCover() != null) {
            GlideImgManager.loadImage(mContext, searchActivityBean.getCover(), mImageView,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
        } else {
            mImageView.setImageDrawable(null);
        }
        mContentTxt.setText(searchActivityBean.getName());
        // updateTime is multiplied by 1000L, converting seconds to milliseconds in long arithmetic
        // before DateUtil formats it. For example, 90 becomes 90000.
        mPlayCountTxt.setText(mContext.getString(R.string.home_search_theme_update_time, DateUtil.getFormStringDate(
                searchActivityBean.getUpdateTime() * 1000L)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSearchThemeItemClickListener != null) {
                    // The position is read with getAdapterPosition when the row is tapped, so it
                    // reflects the current list. RecyclerView returns NO_POSITION (-1) if the row
                    // is being removed.
                    mOnSearchThemeItemClickListener.onItemClick(searchActivityBean, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Called with the tapped bean and the adapter position it has at tap time.
     */
    public interface OnSearchThemeItemClickListener {
        void onItemClick(SearchThemeBean searchThemeBean, int position);
    }
}
