/*
 * Binds SearchMusicResultBean rows of a music list in a RecyclerView and hands their clicks to one
 * OnClassifyDetailListener. convert fills the texts, cover, play icon or download progress,
 * favourite icon and action bar, and records the holder in map under its adapter position.
 * onViewRecycled removes that record again. notifyProgress uses map to update a visible row's
 * CircleProgressView directly, so download progress can move without rebinding the row. Click
 * handlers read the listener field at click time, so setOnClassifyDetailListener may be called
 * before or after rows are bound.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassifyDetailAdapter extends CommRecyclerViewAdapter<SearchMusicResultBean> {
    private OnClassifyDetailListener onClassifyDetailListener;
    /**
     * Maps an adapter position to the holder currently bound there; only bound, not yet recycled
     * rows have an entry, so a lookup for an off-screen position returns null.
     */
    HashMap<Integer, CommRecyclerViewHolder> map = new HashMap<>();

    public ClassifyDetailAdapter(Context context, List<SearchMusicResultBean> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    /**
     * Scans for this exact holder instance (compared with ==, not equals) and drops the first
     * entry holding it, so notifyProgress can no longer reach a holder that is about to be rebound
     * to another item.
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
     * Does nothing when no holder is bound at position. The progress value goes straight to the
     * view and is not stored in the bean, so a later rebind shows only what the bean's own
     * download flag dictates.
     */
    public void notifyProgress(int position, float progress) {
        CommRecyclerViewHolder holder = map.get(position);
        if (holder != null) {
            CircleProgressView circleProgressView = holder.getView(R.id.upload_progress);
            circleProgressView.setProgress(progress);
        }

    }

    @Override
    public void convert(final CommRecyclerViewHolder holder, final SearchMusicResultBean searchMusicResultBean) {
        // Removes this holder from any position it was stored under before, so a reused holder is
        // never reachable under two keys, and then stores it under the position it binds now.
        map.values().remove(holder);
        map.put(holder.getAdapterPosition(), holder);
        holder.setText(R.id.tv_title, searchMusicResultBean.getName());
        holder.setText(R.id.tv_desc, searchMusicResultBean.getAuthor());
        // The bean's duration is multiplied by 1000 before formatting, e.g. 95 becomes 95000.
        holder.setText(R.id.tv_time, StringUtil.generateTimeFromSymbol(searchMusicResultBean.getFormatDurationInSecond() * 1000));
        final ImageView imgCover = holder.getView(R.id.img_cover);
        final ImageView imgPause = holder.getView(R.id.img_pause);
        final ImageView imgCollect = holder.getView(R.id.img_collect);
        final View layoutVideoActions = holder.getView(R.id.layout_video_actions);
        final PressStateImageView imgPlay = holder.getView(R.id.img_play_all);
        final PressStateImageView imgMusicDetail = holder.getView(R.id.img_music_collection);
        // The play-all button is shown only when BasicTool.isEmpty reports a non-empty detail URL.
        imgPlay.setVisibility(BasicTool.isEmpty(searchMusicResultBean.getDetailUrl()) ? View.GONE : View.VISIBLE);
        View layoutVideoNow = holder.getView(R.id.layout_video_new);
        View layoutVideoNowTest = holder.getView(R.id.layout_video_new_test);
        CircleProgressView circleProgressView = holder.getView(R.id.upload_progress);

        // While downloading, the progress circle takes the place of the play/pause icon; otherwise
        // the icon is shown and one of two images is chosen by isPlaying.
        if (searchMusicResultBean.isDownloading()) {
            circleProgressView.setVisibility(View.VISIBLE);
            imgPause.setVisibility(View.GONE);
        } else {
            circleProgressView.setVisibility(View.GONE);
            imgPause.setVisibility(View.VISIBLE);
            imgPause.setImageResource(searchMusicResultBean.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
        }

        imgCollect.setImageResource(searchMusicResultBean.isFav() ? R.mipmap.btn_collect_hl_new : R.mipmap.btn_collect_nor_new);
        // The actions layout, which holds the video-now and test buttons, is visible only on the
        // selected row.
        layoutVideoActions.setVisibility(searchMusicResultBean.isSelected() ? View.VISIBLE : View.GONE);
        GlideImgManager.loadImage(mContext, searchMusicResultBean.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        layoutVideoNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null) {
                    onClassifyDetailListener.onItemVideoNowClick(searchMusicResultBean);
                }
            }
        });
        layoutVideoNowTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null) {
                    onClassifyDetailListener.onItemVideoNowTestClick(searchMusicResultBean);
                }
            }
        });
        // The position is read when the row is clicked rather than when it is bound, so it follows
        // inserts or removals above this row.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null){
                    onClassifyDetailListener.onItemClick(holder.getAdapterPosition(), searchMusicResultBean);
                }
            }
        });

        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null) {
                    // Passes the inverse of the current favourite flag, the state being asked for;
                    // the bean is not changed here, so the icon changes only after the listener
                    // updates the bean and the row is rebound.
                    onClassifyDetailListener.onItemCollectClick(!searchMusicResultBean.isFav(), searchMusicResultBean, holder.getAdapterPosition());
                }
            }
        });

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null) {
                    onClassifyDetailListener.onItemMusicPlayClick(searchMusicResultBean);
                }
            }
        });

        imgMusicDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyDetailListener != null) {
                    onClassifyDetailListener.onItemMusicDetailClick(searchMusicResultBean);
                }
            }
        });

    }

    /**
     * May be null; every click handler skips the call while no listener is set.
     */
    public void setOnClassifyDetailListener(OnClassifyDetailListener onClassifyDetailListener) {
        this.onClassifyDetailListener = onClassifyDetailListener;
    }

    public interface OnClassifyDetailListener {
        void onItemClick(int index, SearchMusicResultBean videoSearchResultBean);
        void onItemVideoNowClick(SearchMusicResultBean videoSearchResultBean);
        void onItemVideoNowTestClick(SearchMusicResultBean videoSearchResultBean);
        void onItemCollectClick(boolean isFav, SearchMusicResultBean videoSearchResultBean, int index);
        void onItemMusicPlayClick(SearchMusicResultBean videoSearchResultBean);
        void onItemMusicDetailClick(SearchMusicResultBean videoSearchResultBean);
    }
}
