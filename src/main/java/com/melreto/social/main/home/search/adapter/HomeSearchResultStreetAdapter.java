/*
 * Lists street search results (SearchTidalStreetBean) on the shared CommRecyclerViewAdapter base,
 * which holds the item list, the context and the row layout. Each row shows a cover, a name and a
 * modify time. Tapping a row opens the video details screen for that bean's id directly, without a
 * listener.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchTidalStreetBean;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

/**
 * @TiTle HomeSearchResultStreetAdapter
 * @Description 搜索结果街拍适配器
 */

public class HomeSearchResultStreetAdapter extends CommRecyclerViewAdapter<SearchTidalStreetBean> {

    /**
     * Uses item_home_search_video as the default row layout.
     */
    public HomeSearchResultStreetAdapter(Context context, List<SearchTidalStreetBean> data) {
        this(context, data, R.layout.item_home_search_video);
    }

    public HomeSearchResultStreetAdapter(Context context, List<SearchTidalStreetBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    /**
     * When loadMore is false the existing rows are cleared first, and when it is true the new rows
     * are appended. For example, 10 rows refreshed with 5 items leave 5 rows with loadMore false
     * and 15 with true. The list must be non-null, because addAll throws on null.
     */
    public void refresh(List<SearchTidalStreetBean> musicBeanList, boolean loadMore) {
        if (!loadMore) {
            mDatas.clear();
        }
        mDatas.addAll(musicBeanList);
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final SearchTidalStreetBean searchTidalMusicBean) {
        // The cover is loaded with the holder's context and the IMG_TYPE_HEAD config, and the name
        // and modify time are set by view id through the holder.
        ImageView ivTidalMusic = (ImageView) holder.getView(R.id.item_home_search_video_cover_img);
        GlideImgManager.loadImage(holder.getContext(), searchTidalMusicBean.getCover(), ivTidalMusic,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        holder.setText(R.id.item_home_search_video_name_txt, searchTidalMusicBean.getName());
        holder.setText(R.id.item_home_search_video_time_txt, searchTidalMusicBean.getModifyTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startVideoDetailsActivity(mContext, searchTidalMusicBean.getId());
            }
        });
    }
}
