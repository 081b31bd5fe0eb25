/*
 * Binds a user's collected short media as tiles of cover image plus like count, each opening that
 * media's detail screen on tap. setData replaces the list on a fresh load and appends on
 * load-more, and size reports the row count.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class IndividualTidalCollectAdapter extends CommRecyclerViewAdapter<IndividualCollectInfo> {
    public IndividualTidalCollectAdapter(Context context) {
        super(context, new ArrayList<IndividualCollectInfo>(), R.layout.item_individual_tidal_collect);
    }

    public IndividualTidalCollectAdapter(Context context, List<IndividualCollectInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final IndividualCollectInfo individualCollectInfo) {
        ImageView ivMedia = (ImageView) holder.getView(R.id.iv_tidal_collect);
        TextView tvFavCount = (TextView) holder.getView(R.id.tv_individual_fav_count);

        ComParamsSet.setIndividualMedia(mContext, ivMedia, true);

        String cover = individualCollectInfo.getFirstCover();
        // Uses the application context, so the request is not tied to an activity's lifecycle. The
        // same default image shows while loading and on failure, SOURCE caches the original
        // download, and dontTransform and dontAnimate apply no transformation and no fade.
        Glide.with(BaseApplication.m_appContext).load(cover).placeholder(R.mipmap.img_default_show).error(R.mipmap.img_default_show).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontTransform().dontAnimate().into(ivMedia);
        tvFavCount.setText(StringUtil.numberChangeToW(individualCollectInfo.getLikeNum(), 100000));//超过10w显示为w

        // Reset on every bind so a recycled tile opens the media it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startTidalpatDetailActivity(mContext, individualCollectInfo.getMediaId());
            }
        });
    }

    public void setData(List<IndividualCollectInfo> collectInfoList, boolean isLoadMore) {
        // A fresh load clears the old rows first and a load-more appends; a null or empty list
        // still refreshes, so a fresh load with no results empties the list.
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (collectInfoList != null && collectInfoList.size() > 0) {
            mDatas.addAll(collectInfoList);
        }
        notifyDataSetChanged();
    }

    public int size() {
        // Row count, or 0 while the base class list is null.
        return mDatas == null ? 0 : mDatas.size();
    }
}
