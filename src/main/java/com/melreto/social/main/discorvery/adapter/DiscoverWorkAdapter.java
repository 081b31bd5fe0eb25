/*
 * Binds each discovered work into a card through CommRecyclerViewAdapter's convert callback, which
 * receives a holder and one DiscoverWorkInfo. It fills in the author's avatar, nickname, badge and
 * like count, sizes and loads the cover image, and sets two tap targets. A tap on the card opens
 * the work's detail screen by media id, and a tap on the avatar opens the author's personal sheet
 * by uid.
 */
package com.melreto.social.main.discorvery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.bean.DiscoverWorkInfo;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

public class DiscoverWorkAdapter extends CommRecyclerViewAdapter<DiscoverWorkInfo> {
    public DiscoverWorkAdapter(Context context, List<DiscoverWorkInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final DiscoverWorkInfo discoverWorkInfo) {
        ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
        ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
        ImageView imgLevel = (ImageView) holder.getView(R.id.img_level);
        TextView tvNick = (TextView) holder.getView(R.id.tv_nick);
        GlideImgManager.loadImage(mContext, discoverWorkInfo.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        tvNick.setText(discoverWorkInfo.getNickname());
        imgLevel.setVisibility(discoverWorkInfo.isAuth() ? View.VISIBLE : View.GONE);
        // The like count is turned into a String by concatenation before it is set on tv_praise.
        holder.setText(R.id.tv_praise,discoverWorkInfo.getLikeNum()+"");

        // The cover height is set before the image load starts, so the view already has its card
        // size when the request is made.
        ComParamsSet.setWorkCoverHeight(mContext, imgCover);
        GlideImgManager.loadImage(mContext, discoverWorkInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));

        // Both listeners are set again on each convert and capture this item, so a recycled holder
        // opens the item it now shows.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startTidalpatDetailActivity(mContext, discoverWorkInfo.getMediaId());
            }
        });

        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is passed as text, built by string concatenation.
                ActivityUtils.startPersonalSheet(mContext, "" + discoverWorkInfo.getUid());
            }
        });
    }
}
