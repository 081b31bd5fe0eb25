/*
 * Binds TidalPatHomeBean items into the fixed hipsters_remit_item layout: nickname, a play-count
 * line, a portrait cover and a circular avatar. The cover's height is set through ComParamsSet
 * before the image is loaded into it.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.utils.StringUtil;

import java.util.List;

/**
 * 潮拍 潮人荟
 */

public class HipstersRemitAdapter extends CommRecyclerViewAdapter<TidalPatHomeBean> {

    public HipstersRemitAdapter(Context context, List<TidalPatHomeBean> datas) {
        super(context, datas, R.layout.hipsters_remit_item);
    }


    @Override
    public void convert(CommRecyclerViewHolder holder, TidalPatHomeBean tidalPatHomeBean) {
        holder.setText(R.id.tv_user_name, tidalPatHomeBean.getNickname());
        // The play-count label string is followed by the count as formatted by
        // StringUtil.numberChangeToW.
        holder.setText(R.id.tv_hipsters_time,
                mContext.getString(R.string.hipsters_play_number) + StringUtil.numberChangeToW(tidalPatHomeBean.getPlayNum()));
        ImageView imageView = holder.getView(R.id.iv_hipsters_image);
        // Sizes the cover view before Glide loads into it, so the image is fitted to the height
        // chosen by ComParamsSet.
        ComParamsSet.setTidalHomeImgHeight(mContext, imageView);
        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getCover(), imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
        ImageView iconView = holder.getView(R.id.iv_hipsters_icon);
        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getAvatar(), iconView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
    }
}
