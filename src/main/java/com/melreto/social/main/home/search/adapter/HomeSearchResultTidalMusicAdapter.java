/*
 * Shows music search results through the shared CommRecyclerViewAdapter base, which owns the data
 * list and calls convert for each row. convert loads the cover, sets the name and author, and
 * makes a row click open a screen for that item's music id. refresh either replaces or extends the
 * base class's list, then redraws everything.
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
import com.melreto.social.main.home.search.model.SearchRapMusicBean;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

public class HomeSearchResultTidalMusicAdapter extends CommRecyclerViewAdapter<SearchRapMusicBean>{
    public HomeSearchResultTidalMusicAdapter(Context context, List<SearchRapMusicBean> data) {

        // Uses the default row layout; the three-argument constructor lets a caller supply a
        // different layout id.
        this(context, data, R.layout.item_home_search_tidal_music);
    }

    public HomeSearchResultTidalMusicAdapter(Context context, List<SearchRapMusicBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }


    /**
     * 刷新数据
     * @param musicBeanList
     * @param isLoadMore
     */
    public void refresh(List<SearchRapMusicBean> musicBeanList, boolean isLoadMore) {
        // A fresh search clears the old results. A load-more call keeps them and appends, so 20
        // items plus 10 more gives 30 rows.
        if (!isLoadMore) {
            mDatas.clear();
        }
        mDatas.addAll(musicBeanList);
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final SearchRapMusicBean searchTidalMusicBean) {
        //音乐相关图片和数据
        ImageView ivTidalMusic = holder.getView(R.id.iv_tidal_music);
        // The cover is loaded with the head image type, while the name and author go into their
        // own text views.
        GlideImgManager.loadImage(holder.getContext(), searchTidalMusicBean.getCover(), ivTidalMusic, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        holder.setText(R.id.tv_tidal_music_nm,searchTidalMusicBean.getName());
        holder.setText(R.id.tv_tidal_music_author, searchTidalMusicBean.getAuthor());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the base class; the music id is read from the bean captured
                // for this row at bind time.
                ActivityUtils.startRapSpecialistMusic(mContext ,searchTidalMusicBean.getMusicId());
            }
        });
    }
}
