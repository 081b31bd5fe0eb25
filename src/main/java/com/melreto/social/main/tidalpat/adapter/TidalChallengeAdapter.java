/*
 * Feeds a vertical list whose row 0 is always a banner carousel, followed by one row per show
 * group. Each group row shows its title and formatted show count. It also holds a nested
 * horizontal list of that group's shows, and the nested list gains a trailing more cell once the
 * group holds more than two shows. Header taps, show taps and more-cell taps all go to one
 * optional listener, which is read when each tap happens.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TidalChallengeAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private static final int VIEW_TYPE_AD_BANNER = 1;
    private static final int VIEW_TYPE_CHALLENGE = 2;
    private Context mContext;
    private List<TidalPatHomeSuperBean> mData;
    private TidalPatHomeNewListener tidalPatHomeNewListener;
    /**
     * Banner image and jump URLs for the carousel in row 0, filled only by setBannerData.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> jumpUrls = new ArrayList<>();

    public TidalChallengeAdapter(Context context, List<TidalPatHomeSuperBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_TYPE_AD_BANNER) {
            v = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_header_new, null);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_tidal_pat_home_new, null);
        }
        return new ChallengeViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder commHolder, int position) {
        final ChallengeViewHolder holder = (ChallengeViewHolder) commHolder;
        if (holder.viewType == VIEW_TYPE_AD_BANNER) {
            holder.carouselView.setData(urls);
            holder.carouselView.setJumpUrls(jumpUrls);
            holder.carouselView.showIndicator(urls.size() > 1 ? true : false);
        } else if (position > 0) {
            final TidalPatHomeSuperBean homeSuperBean = mData.get(position - 1);
            holder.tvTitle.setText(homeSuperBean.getName());
            // The count is formatted by numberChangeToW and joined to an empty string to make
            // text.
            holder.tvShowNum.setText("" + StringUtil.numberChangeToW(homeSuperBean.getShowNum()));
            RecyclerView recyclerView = holder.recyclerView;
            // Each bind builds a new horizontal layout manager and inner adapter. This replaces
            // whatever a recycled holder carried from its previous group.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            final List<TidalPatHomeBean> showList = homeSuperBean.getShowList();


            CommRecyclerViewAdapter<TidalPatHomeBean> adapter = new CommRecyclerViewAdapter<TidalPatHomeBean>(mContext, showList, R.layout.item_tidal_home_show_list) {
                @Override
                public void convert(final CommRecyclerViewHolder itemholder, final TidalPatHomeBean tidalPatHomeBean) {
                    ImageView imgShow = itemholder.getView(R.id.img_show);
                    TextView tvmore = itemholder.getView(R.id.tv_more);
                    ComParamsSet.setTidalNewHomeImgHeight(mContext, itemholder.getmConvertView());
                    // Position showList.size() is one past the last show, the extra cell added by
                    // getItemCount; it shows the more label instead of a cover.
                    if (itemholder.getAdapterPosition() == showList.size()) {
                        tvmore.setVisibility(View.VISIBLE);
                        imgShow.setVisibility(View.GONE);
                    } else {
                        tvmore.setVisibility(View.GONE);
                        imgShow.setVisibility(View.VISIBLE);
                        GlideImgManager.loadImage(mContext, tidalPatHomeBean.getCover(), imgShow, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
                    }
                    itemholder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tidalPatHomeNewListener != null) {
                                // The adapter position is read again at tap time. The trailing
                                // cell reports onTidalListScrollOver for the group, and any other
                                // cell reports its show bean with its index in showList.
                                if (itemholder.getAdapterPosition() == showList.size()) {
                                    tidalPatHomeNewListener.onTidalListScrollOver(homeSuperBean);
                                } else {
                                    tidalPatHomeNewListener.onTidalListShowItemClick(homeSuperBean, tidalPatHomeBean, itemholder.getAdapterPosition());
                                }
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    // A more cell is added only above two shows. For example, 3 shows give 4
                    // cells, while 2 shows give 2 cells with no more cell.
                    if (showList.size() > 2)
                        return showList.size() + 1;
                    return showList.size();
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            // A tap on the group header reports the whole group bean.
            holder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (tidalPatHomeNewListener!=null){
                            tidalPatHomeNewListener.onTidalListHeadClick(homeSuperBean);
                        }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This check does not look at the banner URLs, so position 0 is a banner row even when no
        // images are set.
        return position == 0 ? VIEW_TYPE_AD_BANNER : VIEW_TYPE_CHALLENGE;
    }

    @Override
    public int getItemCount() {
        // One banner row plus one per group; a null list leaves only the banner.
        return mData == null ? 1 : mData.size() + 1;
    }

    public void setTidalPatHomeNewListener(TidalPatHomeNewListener tidalPatHomeNewListener) {
        this.tidalPatHomeNewListener = tidalPatHomeNewListener;
    }


    public class ChallengeViewHolder extends CommRecyclerViewHolder {
        @InjectView(id = R.id.tv_title)
        private TextView tvTitle;
        @InjectView(id = R.id.tv_show_num)
        private TextView tvShowNum;
        @InjectView(id = R.id.tidal_recycler_view)
        private RecyclerView recyclerView;
        private int viewType;
        @InjectView(id = R.id.lin_head)
        private View header;

        private CarouselView carouselView;

        public ChallengeViewHolder(View itemView, int viewType) {
            super(mContext, itemView);
            this.viewType = viewType;
            if (viewType == VIEW_TYPE_AD_BANNER) {
                carouselView = (CarouselView) itemView.findViewById(R.id.carouse_view);
            } else if (viewType == VIEW_TYPE_CHALLENGE) {
                ViewAnotationUtil.autoInjectAllField(this, itemView);
            }
        }
    }

    /**
     * Copies both lists into the adapter's own lists, and neither may be null. The row count is
     * unaffected because the banner row is always present.
     */
    public void setBannerData(List<String> imgUrls, List<String> jmpUrls) {
        urls.clear();
        urls.addAll(imgUrls);
        jumpUrls.clear();
        jumpUrls.addAll(jmpUrls);
    }

    /**
     * Callbacks for one group: a header tap, a tap on a show with its index in the show list, and
     * a tap on the trailing more cell.
     */
    public interface TidalPatHomeNewListener {
        public void onTidalListHeadClick(TidalPatHomeSuperBean tidalPatHomeSuperBeanList);

        public void onTidalListShowItemClick(TidalPatHomeSuperBean tidalPatHomeSuperBeanList, TidalPatHomeBean tidalPatHomeBeanShowlist, int itemPosition);

        public void onTidalListScrollOver(TidalPatHomeSuperBean tidalPatHomeSuperBeanList);
    }

}
