/*
 * Binds each topic item into a list row. When type is 1, it shows a rank badge on the first three
 * rows. It also sizes the cover and loads it, shows the example label only on the first row, hides
 * the divider, and on tap opens the topic detail screen with the whole list and the row's index.
 * The index comes from looking the bean up in the list held here, which is the same list given to
 * the base adapter.
 */
package com.melreto.social.main.tidalpat.adapter;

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
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.utils.ActivityUtils;

import java.util.List;

/**
 * 炒牌话题高度不一样的adapter
 */
public class TidalPatTopicAdapter extends CommRecyclerViewAdapter<TidalPatHomeBean> {
    /**
     * Same list reference that is handed to the base adapter; convert uses it both to find a
     * bean's index and as the list passed to the detail screen.
     */
    private List<TidalPatHomeBean> data;

    public TidalPatTopicAdapter(Context context, List<TidalPatHomeBean> data, int layoutId) {
        super(context, data, layoutId);
        this.data = data;
    }

    /**
     * Takes effect on the next convert call for each row; rows already bound keep their badge
     * until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    private int type = 1;  //1时前三名显示排名图标

    @Override
    public void convert(CommRecyclerViewHolder holder, final TidalPatHomeBean tidalPatHomeBean) {
        // indexOf matches by equals, so two equal beans both get the first one's index, and a bean
        // not found gives -1, which hides both the badge and the example label.
        final int position = data.indexOf(tidalPatHomeBean);
        ImageView imgCover = holder.getView(R.id.img_cover);
        ImageView imgRank = holder.getView(R.id.img_rank);
        View viewLine = holder.getView(R.id.view_line);
        // Every branch sets visibility because holders are reused. Example: position 1 with type 1
        // shows the second-place badge, while position 3, or any type other than 1, hides it.
        if (type == 1) {
            if (position == 0) {
                imgRank.setVisibility(View.VISIBLE);
                imgRank.setImageResource(R.mipmap.chao_pai_no_one);
            } else if (position == 1) {
                imgRank.setVisibility(View.VISIBLE);
                imgRank.setImageResource(R.mipmap.chao_pai_no_two);
            } else if (position == 2) {
                imgRank.setVisibility(View.VISIBLE);
                imgRank.setImageResource(R.mipmap.chao_pai_no_three);
            } else {
                imgRank.setVisibility(View.GONE);
            }
        } else {
            imgRank.setVisibility(View.GONE);
        }
        // The cover's height is set through a shared helper before the image is loaded into it.
        ComParamsSet.setTidalTopicDetailImgHeight(mContext, imgCover);
        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
        TextView tvExample = holder.getView(R.id.tv_example);
        tvExample.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position % 3 == 0) {
        }
        viewLine.setVisibility(View.GONE);
        // The listener captures the index computed above, so the detail screen opens at that index
        // within the same list.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击话题启动详情
                ActivityUtils.startTidalpatDetailActivity(mContext, ActivityUtils.PAGE_TYPE_TOPIC_COMPOSE, tidalPatHomeBean.getTopicId(), data, position,
                        "fromTopic");
            }
        });

    }

}
