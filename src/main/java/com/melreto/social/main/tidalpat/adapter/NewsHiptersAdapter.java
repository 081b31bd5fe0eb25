/*
 * Binds TidalPatHomeBean items into a caller-chosen layout: nickname, a play-count line, a
 * portrait cover and a circular avatar. The cover height is set through ComParamsSet, using the
 * holder's context, before the image is loaded, so every cover gets the same computed height.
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
 * 潮拍
 */
public class NewsHiptersAdapter extends CommRecyclerViewAdapter<TidalPatHomeBean> {
    public NewsHiptersAdapter(Context context, List<TidalPatHomeBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, TidalPatHomeBean tidalPatHomeBean) {
        holder.setText(R.id.tv_user_nickname, tidalPatHomeBean.getNickname());
        // Appends the play count, as formatted by StringUtil.numberChangeToW, to the localized
        // label.
        holder.setText(R.id.tv_hipsters_time,
                mContext.getString(R.string.hipsters_play_number) + StringUtil.numberChangeToW(tidalPatHomeBean.getPlayNum()));
        ImageView imageView = holder.getView(R.id.iv_new_hipsters_image);
        // Must run before loading, so Glide fits the cover into the height chosen here.
        ComParamsSet.setTidalHomeImgHeight(holder.getContext(), imageView);
        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getCover(), imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
        ImageView iconView = holder.getView(R.id.iv_new_hipsters_icon);
        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getAvatar(), iconView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
    }
}
