/*
 * Drives a music search list with a fixed layout: position 0 holds a horizontal row of classify
 * entries, position 1 holds the recommend/collect radio tabs, and each later position shows one
 * search result or a single no-data row. The isRecommend flag picks which result list feeds
 * getItemViewType, getItemCount and getPositionData, with list index equal to position minus 2.
 * Clicks on tabs, classify entries and result rows are only forwarded to an OnSearchTipalListener;
 * the adapter never switches lists by itself, so the host must call setIsRecommend after a tab
 * change. A position-to-holder map lets notifyProgress update a bound row's download ring without
 * rebinding.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.tidalpat.bean.MusicSortListBean;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *潮派 - 视频信息 - 音乐词搜索界面
 *
 */
public class TidalSearchAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private Context mContext;

    /**
     * The lists are kept as passed in; a null or empty list for the current tab makes the result
     * area a single no-data row.
     */
    private List<SearchMusicResultBean> recommendList;
    private List<SearchMusicResultBean> collectList;
    private List<MusicSortListBean>     classifyList;

    /**
     * View type codes produced by getItemViewType and matched in onCreateViewHolder; each must
     * stay distinct.
     */
    private int  TYPE_CLASSIFY                    = 1;
    private int TYPE_TAB = 2;
    private int TYPE_ITEM = 3;
    private int TYPE_NO_DATA = 4;

    /**
     * True reads recommendList, false reads collectList; the adapter starts on the recommend tab.
     */
    private  boolean isRecommend =true;

    public TidalSearchAdapter(Context context, List<SearchMusicResultBean> recommendList, List<SearchMusicResultBean> collectList, List<MusicSortListBean> classifyList){
        this.mContext = context;
        this.recommendList = recommendList;
        this.collectList = collectList;
        this.classifyList = classifyList;
    }

    private OnSearchTipalListener onSearchTipalListener;

    public void setOnSearchTipalListener(OnSearchTipalListener onSearchTipalListener){
        this.onSearchTipalListener = onSearchTipalListener;
    }

    /**
     * Both the item count and every row's data depend on this flag, so the whole list is rebound.
     */
    public void setIsRecommend(boolean isRecommend){
        this.isRecommend = isRecommend;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: isRecommend true with 5 recommend items gives 7 rows, so position 0 is
        // classify, 1 is tab and 2 to 6 are items; with an empty list, position 2 is TYPE_NO_DATA.
        return position == 0 ? TYPE_CLASSIFY: position==1? TYPE_TAB : isRecommend? (recommendList==null||recommendList.size()==0?TYPE_NO_DATA :TYPE_ITEM) : (collectList==null||collectList.size()==0?TYPE_NO_DATA :TYPE_ITEM);
    }


    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // The no-data row uses the plain base holder, which onBindViewHolder matches to no branch,
        // so its layout is shown without binding.
        return viewType == TYPE_CLASSIFY ? new SearchTypeViewHolder(mContext, inflater.inflate(R.layout.item_music_classify_recycler, parent, false)):
                viewType == TYPE_TAB ? new SearchTabViewHolder(mContext, inflater.inflate(R.layout.layout_tidal_search_tab_head,parent,false)):
                viewType == TYPE_ITEM ?  new SearchResultViewHolder(mContext, inflater.inflate(R.layout.item_search_music_result, parent, false)):
                viewType == TYPE_NO_DATA ? new CommRecyclerViewHolder(mContext,inflater.inflate(R.layout.item_tidal_no_data,parent,false)):null;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Dispatch by holder class rather than view type; base holders from TYPE_NO_DATA fall
        // through untouched.
        if(holder instanceof  SearchTypeViewHolder){
            bindClassifyHolder((SearchTypeViewHolder) holder);
        }else if (holder instanceof  SearchTabViewHolder){
            bindTabHolder((SearchTabViewHolder) holder);
        }else if (holder instanceof  SearchResultViewHolder){
            bindSearchResultHolder(position,(SearchResultViewHolder)holder);
        }
    }

    /**
     * 绑定分类信息holder
     * @param classifyHolder
     */
    private void bindClassifyHolder(SearchTypeViewHolder classifyHolder){
        // A new layout manager and ClassifyAdapter are created on every bind of this row, so
        // classifyList changes show after the row is rebound.
        classifyHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        classifyHolder.recyclerView.setAdapter(new ClassifyAdapter(mContext,classifyList,R.layout.item_search_music_classify));
    }

    /**
     * 绑定Tab信息
     * @param searchTabViewHolder
     */
    private void bindTabHolder(SearchTabViewHolder searchTabViewHolder){
        // Listeners are replaced on each bind; acting only on isChecked true means a button being
        // unchecked reports nothing, so one tab change gives one callback.
        searchTabViewHolder.rbtnRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && onSearchTipalListener != null){
                    onSearchTipalListener.onTabChange(true);
                }
            }
        });
        searchTabViewHolder.rbtnCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && onSearchTipalListener != null){
                    onSearchTipalListener.onTabChange(false);
                }
            }
        });
    }

    /**
     * 获取指定位置的搜索结果数据
     * @param position
     */
    public SearchMusicResultBean getPositionData(int position){
        // Returns null for positions 0 and 1 or when the current list is null or empty; otherwise
        // position 4 reads index 2 of the current list.
        SearchMusicResultBean bean = null;
        if(isRecommend){
            if(recommendList!= null && recommendList.size() !=0 && position>=2){
                bean =recommendList.get(position-2);
            }
        }else {
            if(collectList!=null&&collectList.size()!=0 && position>=2){
                bean =collectList.get(position-2);
            }
        }
        return  bean;
    }

    @Override
    public void onViewRecycled(CommRecyclerViewHolder holder) {
        // Drops the entry pointing at this exact holder so notifyProgress cannot write into a view
        // being reused for another row; one match is enough because binding keeps at most one
        // entry per holder.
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

    /**
     * Maps an adapter position to the result holder currently bound there, kept up to date by
     * bindSearchResultHolder and onViewRecycled.
     */
    HashMap<Integer, SearchResultViewHolder> map = new HashMap();

    /**
     * Progress is addressed by position; if no bound holder is mapped there, or it lacks a
     * progress view, the call does nothing.
     */
    public void notifyProgress(int position, float progress) {
        SearchResultViewHolder searchResultViewHolder = map.get(position);
        if (searchResultViewHolder != null && searchResultViewHolder.downProgress != null) {
            searchResultViewHolder.downProgress.setProgress(progress);
        }
    }

    private void bindSearchResultHolder(final int position, final SearchResultViewHolder searchResultViewHolder ){
        // Removing this holder's old mapping before adding the new one keeps one position per
        // holder; otherwise progress for its previous position would land on the row it now shows.
        map.values().remove(searchResultViewHolder);
        map.put(position, searchResultViewHolder);
        // Not null here, because TYPE_ITEM is only produced when the current list is non-empty and
        // position is at least 2.
        final SearchMusicResultBean searchMusicResultBean = getPositionData(position);
        searchResultViewHolder.tvTitle.setText(searchMusicResultBean.getName());
        // The duration is in seconds and is passed on in milliseconds, so 95 becomes 95000.
        searchResultViewHolder.tvTime.setText(""+StringUtil.generateTimeFromSymbol(searchMusicResultBean.getFormatDurationInSecond()*1000));
        searchResultViewHolder.tvDesc.setText(searchMusicResultBean.getAuthor());
        GlideImgManager.loadImage(mContext,searchMusicResultBean.getCover(),searchResultViewHolder.imgCover,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        searchResultViewHolder.imgCollect.setImageResource(searchMusicResultBean.isFav()? R.mipmap.btn_collect_hl_new:R.mipmap.btn_collect_nor_new);
        // While downloading, the progress ring replaces the play/pause icon; otherwise the icon
        // shows pause when the item is playing and play when it is not.
        if (searchMusicResultBean.isDownloading()){
            searchResultViewHolder.downProgress.setVisibility(View.VISIBLE);
            searchResultViewHolder.imgPause.setVisibility(View.GONE);
        }else {
            searchResultViewHolder.downProgress.setVisibility(View.GONE);
            searchResultViewHolder.imgPause.setVisibility(View.VISIBLE);
            searchResultViewHolder.imgPause.setImageResource(searchMusicResultBean.isPlaying()?R.mipmap.chaopai_chaopai_renqiyinyue_zanting:R.mipmap.chaopai_chaopai_renqiyinyue_bofang);
        }
        // The action area is shown only for the selected item.
        searchResultViewHolder.layoutVideoActions.setVisibility(searchMusicResultBean.isSelected() ? View.VISIBLE : View.GONE);
        // Each listener captures this bind's bean and position, and rebinding replaces it, so a
        // reused holder reports the item it currently shows.
        searchResultViewHolder.layoutVideoNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    onSearchTipalListener.onItemVideoNewtClick(searchMusicResultBean);
                }
            }
        });
        searchResultViewHolder.layoutVideoNowTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    onSearchTipalListener.onItemVideoNewTestClick(searchMusicResultBean);
                }
            }
        });
        // Tagging the item view with its holder lets code that only has the view get back to its
        // holder.
        searchResultViewHolder.itemView.setTag(searchResultViewHolder);
        DebugTool.debug("TidalSearchAdapter", "position : " + position + ",  " + searchResultViewHolder.downProgress.hashCode());
        searchResultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    DebugTool.debug("TidalSearchAdapter", "click : " + searchResultViewHolder.downProgress.hashCode() + ",  position=" + position);
                    onSearchTipalListener.onItemClick(searchMusicResultBean, position);
                }
            }
        });
        searchResultViewHolder.imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    // Passes the opposite of the current favorite state as the requested state;
                    // the adapter does not change isFav itself.
                    onSearchTipalListener.onItemCollectClick(!searchMusicResultBean.isFav(),searchMusicResultBean,position);
                }
            }
        });
        // The play button is hidden when the item has no detail URL.
        searchResultViewHolder.imgMusicPlay.setVisibility(BasicTool.isEmpty(searchMusicResultBean.getDetailUrl()) ? View.GONE : View.VISIBLE);
        searchResultViewHolder.imgMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    onSearchTipalListener.onItemMusicPlayClick(searchMusicResultBean);
                }
            }
        });
        searchResultViewHolder.imgMusicDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSearchTipalListener !=null){
                    onSearchTipalListener.onItemMusicDetailClick(searchMusicResultBean);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Two header rows plus the current list's size, or 3 when that list is null or empty so
        // the no-data row fills position 2.
        return isRecommend? (recommendList== null || recommendList.size()==0 ?3 : recommendList.size()+2):(collectList==null || collectList.size()==0 ? 3 : collectList.size()+2);
    }

    /**
     * Holder for the classify row, wrapping the nested horizontal RecyclerView.
     */
    private class SearchTypeViewHolder extends CommRecyclerViewHolder{
        RecyclerView recyclerView;
        public SearchTypeViewHolder(Context context, View itemView) {
            super(context, itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.my_recycleview);
        }
    }

    /**
     * Holder for the tab row with the recommend and collect radio buttons.
     */
    private class SearchTabViewHolder extends CommRecyclerViewHolder{
        RadioButton rbtnCollect;
        RadioButton rbtnRecommend;
        public SearchTabViewHolder(Context context, View itemView) {
            super(context, itemView);
            rbtnCollect=(RadioButton)itemView.findViewById(R.id.rbtn_collect);
            rbtnRecommend=(RadioButton)itemView.findViewById(R.id.rbtn_recommend);
        }
    }
    /**
     * Caches one result row's views, looked up once when the holder is created.
     */
    public class SearchResultViewHolder extends CommRecyclerViewHolder{
        private  ImageView imgCover;
        private  ImageView imgPause;
        private TextView tvTitle;
        private  TextView tvDesc;
        private  TextView tvTime;
        private ImageView imgCollect;
        private CircleProgressView downProgress;
        private  View layoutVideoNew;
        private  View layoutVideoActions;
        private  View layoutVideoNowTest;
        private PressStateImageView imgMusicPlay;
        private PressStateImageView imgMusicDetail;
        public SearchResultViewHolder(Context context, View itemView) {
            super(context, itemView);
            imgCover=(ImageView)itemView.findViewById(R.id.img_cover);
            imgPause=(ImageView)itemView.findViewById(R.id.img_pause);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView)itemView.findViewById(R.id.tv_desc);
            tvTime= (TextView)itemView.findViewById(R.id.tv_time);
            imgCollect = (ImageView)itemView.findViewById(R.id.img_collect);
            layoutVideoNew = itemView.findViewById(R.id.layout_video_new);
            layoutVideoActions = itemView.findViewById(R.id.layout_video_actions);
            layoutVideoNowTest = itemView.findViewById(R.id.layout_video_new_test);
            downProgress = (CircleProgressView) itemView.findViewById(R.id.upload_progress);
            imgMusicPlay = (PressStateImageView) itemView.findViewById(R.id.img_play_all);
            imgMusicDetail = (PressStateImageView) itemView.findViewById(R.id.img_music_collection);
        }
    }

    /**
     * 分类适配器
     */
    private class ClassifyAdapter extends CommRecyclerViewAdapter<MusicSortListBean> {
        /**
         * Lists classify entries inside the first row.
         */
        public ClassifyAdapter(Context context, List<MusicSortListBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final MusicSortListBean item) {
            ImageView imgCover = holder.getView(R.id.img_cover);
            GlideImgManager.loadImage(mContext, item.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD_ROUND));
            holder.setText(R.id.tv_name,item.getName());
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onSearchTipalListener!=null){
                        onSearchTipalListener.onClassifyClick(item);
                    }
                }
            });
        }
    }
    /**
     * Callbacks for every user action in the list; onTabChange passes true for the recommend tab
     * and false for collect.
     */
    public interface OnSearchTipalListener{
        void onClassifyClick(MusicSortListBean sortListBean);//分类被点击事件
        void onTabChange(boolean isRecommend);//热门推荐或者我的收藏改变

        void onItemClick(SearchMusicResultBean bean, int position);
        void onItemVideoNewtClick(SearchMusicResultBean bean);
        void onItemCollectClick(boolean isCollect, SearchMusicResultBean bean, int position);
        void onItemVideoNewTestClick(SearchMusicResultBean bean);
        void onItemMusicPlayClick(SearchMusicResultBean bean);
        void onItemMusicDetailClick(SearchMusicResultBean bean);
    }
}
