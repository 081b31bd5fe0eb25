/*
 * Binds a ranked list of PopularityMusicBean rows and forwards item clicks and shoot-video clicks
 * to one OnPopularMusicListener. As in the other music list, convert stores each holder in map
 * under its adapter position and onViewRecycled removes it, so notifyProgress can update the
 * CircleProgressView of a visible row without rebinding it. The rank number comes from the
 * bind-time position, with the first three rows drawn larger and in colour.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.bean.PopularityMusicBean;
import com.melreto.social.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopularMusicAdapter extends CommRecyclerViewAdapter<PopularityMusicBean> {

    private OnPopularMusicListener onPopularMusicListener;
    /**
     * Adapter position to currently bound holder; positions without a bound, unrecycled row have
     * no entry.
     */
    HashMap<Integer, CommRecyclerViewHolder> map = new HashMap<>();


    public PopularMusicAdapter(Context context, List<PopularityMusicBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    /**
     * Removes the entry holding this exact holder instance before it is reused, so progress for
     * its old position is no longer routed to it.
     */
    @Override
    public void onViewRecycled(CommRecyclerViewHolder holder) {
        Set<Map.Entry<Integer, CommRecyclerViewHolder>> entries = map.entrySet();

        Iterator<Map.Entry<Integer, CommRecyclerViewHolder>> iter = entries.iterator();
        while (iter != null && iter.hasNext()) {
            Map.Entry<Integer, CommRecyclerViewHolder> entry = iter.next();
            CommRecyclerViewHolder tempHolder = entry.getValue();
            if (tempHolder == holder) {
                iter.remove();
                break;
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Ignored when the row at position is not bound; the value is shown only in the view, not kept
     * in the bean.
     */
    public void notifyProgress(int position, float progress) {
        CommRecyclerViewHolder holder = map.get(position);
        if (holder != null) {
            CircleProgressView circleProgressView = holder.getView(R.id.upload_progress);
            circleProgressView.setProgress(progress);
        }

    }

    @Override
    public void convert(final CommRecyclerViewHolder holder, final PopularityMusicBean bean) {
        // Drops any older position key for this reused holder, then records it under its current
        // position.
        map.values().remove(holder);
        map.put(holder.getAdapterPosition(), holder);
        holder.setText(R.id.tv_title, bean.getName());
        holder.setText(R.id.tv_desc, bean.getAuthor());
        holder.setText(R.id.tv_time, StringUtil.generateTimeFromSymbol(bean.getFormatDuration() * 1000));
        // The use count is shown after its label, formatted by StringUtil.numberChangeToW.
        holder.setText(R.id.tv_user_count, mContext.getString(R.string.populairy_music_use_times)
                + StringUtil.numberChangeToW(bean.getUseTimesVirtual()));

        int position = holder.getAdapterPosition();
        TextView tvRank = holder.getView(R.id.tv_rank);
        // The rank is the 0-based position plus one, e.g. position 0 shows "1" in the pink theme
        // colour at size 25 sp; from position 3 on the text is 20 sp in the dark text colour.
        tvRank.setText("" + (position + 1));
        if (position == 0) {
            tvRank.setTextColor(mContext.getResources().getColor(R.color.theme_pink));
            tvRank.setTextSize(25);
        } else if (position == 1) {
            tvRank.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            tvRank.setTextSize(25);
        } else if (position == 2) {
            tvRank.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
            tvRank.setTextSize(25);
        } else {
            tvRank.setTextSize(20);
            tvRank.setTextColor(mContext.getResources().getColor(R.color.common_dark_text_color));
        }

        final ImageView imgCover = holder.getView(R.id.img_cover);
        final ImageView imgPause = holder.getView(R.id.img_pause);
        View layoutVideoNow = holder.getView(R.id.layout_video_new);
        CircleProgressView circleProgressView = holder.getView(R.id.upload_progress);

        // While downloading, the progress circle replaces the pause icon; otherwise the icon is
        // shown with its image chosen by isPlaying.
        if (bean.isDownloading()) {
            circleProgressView.setVisibility(View.VISIBLE);
            imgPause.setVisibility(View.GONE);
        } else {
            circleProgressView.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            imgPause.setImageResource(bean.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
        }

        // Sets the same image again whatever the download state; visibility stays as chosen above.
        imgPause.setImageResource(bean.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
        // The shoot-video layout appears only on the selected row.
        layoutVideoNow.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        GlideImgManager.loadImage(mContext, bean.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        layoutVideoNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported only when a listener is set, just before the listener is
                // called.
                if (onPopularMusicListener != null){
                    //潮拍录视频，点击音频
                    EventReport.reportEvent("popularMusic.list.shoot",String.valueOf(bean.getId()));
                    onPopularMusicListener.onItemVideoNowClick(bean);
                }
            }
        });
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, not the one the row was bound with.
                if (onPopularMusicListener != null){
                    onPopularMusicListener.onItemClick(holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    public void setOnPopularMusicListener(OnPopularMusicListener onPopularMusicListener) {
        this.onPopularMusicListener = onPopularMusicListener;
    }

    public interface OnPopularMusicListener {
        void onItemClick(int index, PopularityMusicBean musicBean);
        void onItemVideoNowClick(PopularityMusicBean musicBean);
    }
}
