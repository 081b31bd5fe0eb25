/*
 * Binds each DailyHotInfo to an item_daily_hot_image row: the name as the title, formatNameAndTime
 * as the second line, and the cover loaded through GlideImgManager with the landscape image
 * config. The layout is handed to CommAdapter in the constructor, and convert fills one row from
 * one item.
 */
package com.melreto.social.main.street.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.street.bean.DailyHotInfo;

import java.util.List;

/**
 * 每日精选列表：与首页每日精选相同的条目布局
 */
public class DailySelectionAdapter extends CommAdapter<DailyHotInfo> {

    public DailySelectionAdapter(Context context, List<DailyHotInfo> data) {
        super(context, data, R.layout.item_daily_hot_image);
    }

    @Override
    public void convert(CommViewHolder holder, DailyHotInfo item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_time, item.formatNameAndTime());
        ImageView imgCover = holder.getView(R.id.img_cover);
        GlideImgManager.loadImage(mContext, item.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
    }
}
