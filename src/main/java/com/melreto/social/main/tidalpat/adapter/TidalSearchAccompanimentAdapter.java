/*
 * Shows accompaniment search results, or a single placeholder row when the list is null or empty.
 * Each bound result row is recorded in a position-to-holder map. This lets notifyProgress update
 * one row's download circle without rebinding it. Binding first drops the holder's old entry and
 * recycling removes it, so a holder sits under at most one position. Row taps and taps on the
 * new-video area are forwarded to an optional listener.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TidalSearchAccompanimentAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private Context mContext;
    private List<SearchMusicResultBean> recommendList;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; the two
     * values only need to differ.
     */
    private int TYPE_ITEM = 3;      //正常展示item
    private int TYPE_NO_DATA = 4;      //暂无数据item

    public TidalSearchAccompanimentAdapter(Context context, List<SearchMusicResultBean> list) {

        this.mContext = context;
        this.recommendList = list;

    }

    /**
     * Optional; while it is null, taps on rows and on the new-video area do nothing.
     */
    private OnSearchTipalListener onSearchTipalListener;

    public interface OnSearchTipalListener {
        /**
         * 点击了含有新视频的icon
         * @param searchMusicResultBean
         */
        void onItemVideoNewtClick(SearchMusicResultBean searchMusicResultBean);

        /**
         * 点击了item
         * @param searchMusicResultBean
         */
        void onItemClick(SearchMusicResultBean searchMusicResultBean, int position);
    }

    public void setOnSearchTipalListener(OnSearchTipalListener onSearchTipalListener) {
        this.onSearchTipalListener = onSearchTipalListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For an empty or null list the single placeholder row uses TYPE_NO_DATA; otherwise every
        // row uses TYPE_ITEM.
        return recommendList == null || recommendList.size() == 0 ? TYPE_NO_DATA : TYPE_ITEM;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommRecyclerViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A viewType other than these two would return a null holder, but getItemViewType only
        // produces these two.
        if (viewType == TYPE_ITEM) {    //正常显示
            viewHolder = new SearchResultViewHolder(mContext, inflater.inflate(R.layout.item_search_accompaniment, parent, false));
        } else if (viewType == TYPE_NO_DATA) { //暂无数据
            viewHolder = new CommRecyclerViewHolder(mContext, inflater.inflate(R.layout.item_accompaniment_nodata, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // The placeholder holder shows a fixed layout and has nothing to bind.
        if (holder instanceof SearchResultViewHolder) {
            bindSearchResultHolder(position, (SearchResultViewHolder) holder);
        }
    }

    public SearchMusicResultBean getPositionData(int position) {
        // Only valid for positions inside the list; it is never called for the placeholder row
        // because that row does not use SearchResultViewHolder.
        return recommendList.get(position);
    }

    @Override
    public void onViewRecycled(CommRecyclerViewHolder holder) {
        // Removes the map entry pointing at the recycled holder, so notifyProgress cannot write
        // into a view that now shows another row. It stops after the first match because binding
        // keeps at most one entry per holder.
        Set<Map.Entry<Integer, SearchResultViewHolder>> entries = map.entrySet();
        Iterator<Map.Entry<Integer, SearchResultViewHolder>> iter = entries.iterator();
        while (iter != null && iter.hasNext()) {
            Map.Entry<Integer, SearchResultViewHolder> data = iter.next();
            SearchResultViewHolder tempHolder = data.getValue();
            if (tempHolder == holder) {
                iter.remove();
                break;
            }
        }
        super.onViewRecycled(holder);
    }

    public class SearchResultViewHolder extends CommRecyclerViewHolder {
        private ImageView imgCover;
        private ImageView imgPause;
        private TextView tvTitle, tvDesc, tvTime;
        private ImageView imgCollect;
        private CircleProgressView downProgress;
        private PressStateImageView imgMusicPlay, imgMusicDetail;   //播放整首音乐，查看音乐收藏集
        private View layoutVideoNew;

        public SearchResultViewHolder(Context context, View itemView) {
            super(context, itemView);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            imgPause = (ImageView) itemView.findViewById(R.id.img_pause);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            imgCollect = (ImageView) itemView.findViewById(R.id.img_collect);
            layoutVideoNew = itemView.findViewById(R.id.layout_video_new);
            downProgress = (CircleProgressView) itemView.findViewById(R.id.upload_progress);
            imgMusicPlay = (PressStateImageView) itemView.findViewById(R.id.img_play_all);
            imgMusicDetail = (PressStateImageView) itemView.findViewById(R.id.img_music_collection);
        }
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1 placeholder row, and 5 results give 5 rows.
        return recommendList == null || recommendList.size() == 0 ? 1 : recommendList.size();
    }

    /**
     * 根据positon储存holder
     */
    HashMap<Integer, SearchResultViewHolder> map = new HashMap<>();

    /**
     * Looks up the holder last bound at this position. If none is recorded, for example because
     * the row was recycled, the update is dropped and nothing is stored.
     */
    public void notifyProgress(int position, float progress) {
        SearchResultViewHolder searchResultViewHolder = map.get(position);
        if (searchResultViewHolder != null && searchResultViewHolder.downProgress != null)
            searchResultViewHolder.downProgress.setProgress(progress);
    }

    private void bindSearchResultHolder(final int position, final SearchResultViewHolder searchResultViewHolder) {
        // A reused holder may still be stored under its previous position. Removing it by value
        // first means a holder bound at 2 and then at 9 leaves only the entry 9 to holder.
        map.values().remove(searchResultViewHolder);
        map.put(position, searchResultViewHolder);
        final SearchMusicResultBean searchMusicResultBean = getPositionData(position);
        searchResultViewHolder.tvTitle.setText(searchMusicResultBean.getName());
        // The duration is in seconds and is multiplied by 1000 before formatting, so 95 becomes
        // 95000; appending the empty string turns the result into text.
        searchResultViewHolder.tvTime.setText(StringUtil.generateTimeFromSymbol(searchMusicResultBean.getFormatDurationInSecond() * 1000) + "");
        searchResultViewHolder.tvDesc.setText(searchMusicResultBean.getAuthor());
        GlideImgManager.loadImage(mContext, searchMusicResultBean.getCover(), searchResultViewHolder.imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        searchResultViewHolder.imgCollect.setImageResource(searchMusicResultBean.isFav() ? R.mipmap.chaopai_icon_share_hl : R.mipmap.btn_music_collect_nor);
        // While downloading, the progress circle replaces the play/pause icon. Otherwise the icon
        // shows pause when the bean is playing and play when it is not.
        if (searchMusicResultBean.isDownloading()) {
            searchResultViewHolder.downProgress.setVisibility(View.VISIBLE);
            searchResultViewHolder.imgPause.setVisibility(View.GONE);
        } else {
            searchResultViewHolder.downProgress.setVisibility(View.GONE);
            searchResultViewHolder.imgPause.setVisibility(View.VISIBLE);
            searchResultViewHolder.imgPause.setImageResource(searchMusicResultBean.isPlaying() ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
        }
        // The new-video area is shown only for a selected bean, and its listener is set again on
        // each bind so it refers to the current bean.
        searchResultViewHolder.layoutVideoNew.setVisibility(searchMusicResultBean.isSelected() ? View.VISIBLE : View.GONE);
        searchResultViewHolder.layoutVideoNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchTipalListener != null) {
                    onSearchTipalListener.onItemVideoNewtClick(searchMusicResultBean);
                }
            }
        });
        // Stores the holder on the row view so code that holds only the view can reach it.
        searchResultViewHolder.itemView.setTag(searchResultViewHolder);
        DebugTool.debug("TidalSearchAdapter", "position : " + position + ",  " + searchResultViewHolder.downProgress.hashCode());
        searchResultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchTipalListener != null) {
                    DebugTool.debug("TidalSearchAdapter", "click : " + searchResultViewHolder.downProgress.hashCode() + ",  position=" + position);
                    // Passes the bean and the adapter position captured when this row was bound.
                    onSearchTipalListener.onItemClick(searchMusicResultBean, position);
                }
            }
        });
        // These three controls are hidden on every row, whatever the bean holds.
        searchResultViewHolder.imgMusicDetail.setVisibility(View.GONE);
        searchResultViewHolder.imgCollect.setVisibility(View.GONE);
        searchResultViewHolder.imgMusicPlay.setVisibility(View.GONE);
    }
}
