/*
 * Binds each media item into a grid cell with its cover image and a like count. Items that are
 * IndividualMediaInfoAdapter instances show a drafts label and icon instead of a count. Like
 * counts of 10000 and above are scaled to tens of thousands and formatted with a pattern from
 * resources. Taps on a cell go to the listener given in the constructor.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.bean.IndividualMediaInfoAdapter;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;

import java.text.DecimalFormat;
import java.util.List;

public class UserProductAdapter extends CommRecyclerViewAdapter<IndividualMediaInfo> {

    private OnItemClickListener mListener;

    public UserProductAdapter(Context context, List<IndividualMediaInfo> data, int itemLayoutId, OnItemClickListener l) {
        super(context, data, itemLayoutId);
        this.mListener = l;
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final IndividualMediaInfo individualMediaInfo) {
        ImageView iv = holder.getView(R.id.iv_like_icon);
        // The drafts entry is told apart by its type alone, not by any field.
        if (individualMediaInfo instanceof IndividualMediaInfoAdapter) {
            holder.setText(R.id.tv_like_num, String.valueOf("草稿箱"));
            iv.setImageResource(R.mipmap.wode_gerenzhuye_caogaoxiang);
        } else {
            iv.setImageResource(R.mipmap.icon_love_list);
            if (individualMediaInfo.getLikeNum() > 0) {
                holder.setText(R.id.tv_like_num, formatLikeNum(individualMediaInfo.getLikeNum()));
            } else {
                // Zero or negative like counts pass null instead of a number, so no 0 is shown.
                holder.setText(R.id.tv_like_num, null);
            }
        }
        ImageView imgCover = holder.getView(R.id.img_cover);
        GlideImgManager.loadImage(mContext, individualMediaInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        // Set again on each bind so a recycled view reports the item it now shows, captured
        // through the final parameter.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener given, taps are ignored.
                if (mListener != null) mListener.onItemClickListener(individualMediaInfo);
            }
        });
    }

    private String formatLikeNum(int likeNum) {
        String s;
        if (likeNum < 10000) {
            s = String.valueOf(likeNum);
        } else {
            // e.g. 12345 becomes 1.2345, which the resource pattern then formats; 9999 is shown as
            // is by the branch above.
            double num = likeNum / 10000.0;
            DecimalFormat df = new DecimalFormat(mContext.getString(R.string.format_like_number));
            s = df.format(num);
        }
        return s;
    }

    /**
     * Callback for a tapped cell, receiving that cell's item, the drafts entry included.
     */
    public interface OnItemClickListener {
        void onItemClickListener(IndividualMediaInfo mediaInfo);
    }

}
