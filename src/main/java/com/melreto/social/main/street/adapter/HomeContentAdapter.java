/*
 * Builds a home feed list whose rows always follow a fixed order: a banner carousel at position 0,
 * a category grid at 1, a vertical daily-hot list at 2, one horizontal video strip per video
 * category entry, and a footer as the last row. getItemViewType picks the row kind from the
 * position alone, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands each
 * holder to its own bind method. The four constructor lists are read directly at count and bind
 * time, so the caller changes them in place and then notifies the adapter. Every click is
 * forwarded to the one listener stored by setOnHomeItemClickListener, and each handler reads that
 * field only when tapped, so the listener can be set or replaced after rows are bound.
 */
package com.melreto.social.main.street.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.customview.FullLinearLayout;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.main.street.bean.StreetRecommendVideoCategoryInfo;
import com.melreto.social.main.street.customview.CategoryLayout;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeContentAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    private Context mContext;
    private List<TidalBannerBean> banners;
    private List<StreetCategoryItemBean> streetCategoryInfos;
    private List<DailyHotInfo> dailyHotInfos;
    private List<StreetRecommendVideoCategoryInfo> streetRecommendVideoCategoryInfos;
    /**
     * View-type codes; onCreateViewHolder maps each code to a holder class, and from then on
     * onBindViewHolder tells rows apart by holder class, not by code.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CATEGORY = 2;
    private static final int TYPE_DAILY_HOT = 3;
    private static final int TYPE_VIDEO_CATEGORY = 4;
    private static final int TYPE_FOOT = 5;

    /**
     * Stores references to the caller's lists, not copies. The category and video category lists
     * have their size read without a null check, so they must be non-null; a null banner list only
     * hides the carousel.
     */
    public HomeContentAdapter(Context mContext, List<TidalBannerBean> banners, List<StreetCategoryItemBean> streetCategoryInfos,
                              List<DailyHotInfo> dailyHotInfos, List<StreetRecommendVideoCategoryInfo> streetRecommendVideoCategoryInfos) {
        this.banners = banners;
        this.mContext = mContext;
        this.streetCategoryInfos = streetCategoryInfos;
        this.dailyHotInfos = dailyHotInfos;
        this.streetRecommendVideoCategoryInfos = streetRecommendVideoCategoryInfos;
    }


    @Override
    public int getItemViewType(int position) {
        // The three fixed positions are tested before the footer test, so they always win. With an
        // empty video category list the count is 4 and position 3 is the footer; with 5 categories
        // the count is 9, positions 3 to 7 are video strips and 8 is the footer.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_CATEGORY;
        } else if (position == 2) {
            return TYPE_DAILY_HOT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        } else {
            return TYPE_VIDEO_CATEGORY;
        }
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The daily-hot and video category rows inflate the same layout; their holders differ in
        // the layout manager they give the inner list, vertical for daily hot and horizontal for
        // video strips.
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(mContext, inflater.inflate(R.layout.item_street_home_head, parent, false));
        } else if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(mContext, inflater.inflate(R.layout.item_home_street_categorys, parent, false));
        } else if (viewType == TYPE_DAILY_HOT) {
            return new DailyHotViewHolder(mContext, inflater.inflate(R.layout.item_street_home_video_category, parent, false));
        } else if (viewType == TYPE_VIDEO_CATEGORY) {
            return new VideoCategoryViewHolder(mContext, inflater.inflate(R.layout.item_street_home_video_category, parent, false));
        } else if (viewType == TYPE_FOOT) {
            return new TempFootHolder(mContext, inflater.inflate(R.layout.layout_home_foot, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // The footer holder matches none of these branches and is never bound, as it carries no
        // data.
        if (holder instanceof HeadViewHolder) {
            bindHeadHolder((HeadViewHolder) holder);
        } else if (holder instanceof CategoryViewHolder) {
            bindCategoryHolder((CategoryViewHolder) holder);
        } else if (holder instanceof DailyHotViewHolder) {
            bindDailyHotHolder((DailyHotViewHolder) holder);
        } else if (holder instanceof VideoCategoryViewHolder) {
            bindVideoCategoryHolder((VideoCategoryViewHolder) holder, position);
        }
    }

    /**
     * Flattens the banners into three lists filled in the same index order, so the carousel's i-th
     * image, jump target and id all come from the i-th banner. A null or empty banner list hides
     * the carousel instead of binding it.
     */
    private void bindHeadHolder(HeadViewHolder headViewHolder) {
        if (banners != null && banners.size() != 0) {
            headViewHolder.carouselView.setVisibility(View.VISIBLE);
            List<String> urls = new ArrayList<>();
            List<String> jumpUrls = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (TidalBannerBean bannerInfo : banners) {
                urls.add(bannerInfo.getFileKey());
                jumpUrls.add(bannerInfo.getProtocol());
                // The banner id is passed to the carousel as text, produced by string
                // concatenation.
                ids.add(bannerInfo.getBannerId() + "");
            }
            headViewHolder.carouselView.setData(urls);
            headViewHolder.carouselView.setJumpUrls(jumpUrls);
            headViewHolder.carouselView.setIds(ids);
        } else {
            headViewHolder.carouselView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds only when at least one category exists; for an empty list the layout keeps whatever it
     * showed before and no click listener is attached. Item clicks and the more click are relayed
     * to the outer listener unchanged.
     */
    private void bindCategoryHolder(CategoryViewHolder categoryViewHolder) {
        if (streetCategoryInfos.size() > 0) {
            categoryViewHolder.categoryLayout.setData(streetCategoryInfos);
            categoryViewHolder.categoryLayout.setOnCategoryItemClickListener(new CategoryLayout.OnCategoryItemClickListener() {
                @Override
                public void onItemClick(StreetCategoryItemBean categoryInfo, StreetChildItemBean childItemBean) {
                    if (onHomeItemClickListener != null) {
                        onHomeItemClickListener.onCategoryItemClick(categoryInfo, childItemBean);
                    }
                }

                @Override
                public void onCategreMoreClick() {
                    if (onHomeItemClickListener != null) {
                        onHomeItemClickListener.onCategreMoreClick();
                    }
                }
            });
        }

    }

    /**
     * Sets the header text and builds a new inner adapter over dailyHotInfos on every bind, so the
     * whole daily list is rebuilt each time this row is bound.
     */
    private void bindDailyHotHolder(DailyHotViewHolder dailyHotViewHolder) {
        dailyHotViewHolder.tvHead.setText(R.string.street_daily_hot);
        CommRecyclerViewAdapter<DailyHotInfo> dailyHotInfoCommRecyclerViewAdapter =
                new CommRecyclerViewAdapter<DailyHotInfo>(mContext, dailyHotInfos, R.layout.item_daily_hot_image) {
                    @Override
                    public void convert(CommRecyclerViewHolder holder, final DailyHotInfo dailyHotInfo) {
                        holder.setText(R.id.tv_title, dailyHotInfo.getName());
                        holder.setText(R.id.tv_time, dailyHotInfo.formatNameAndTime());
                        RelativeLayout layout = holder.getView(R.id.layout_content);
                        ComParamsSet.setHomeDailyHotHeight(mContext, layout);
                        ImageView imgCover = holder.getView(R.id.img_cover);
                        GlideImgManager.loadImage(mContext, dailyHotInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
                        // The whole cell is the tap target and reports the item it was bound with,
                        // captured through the final parameter.
                        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onHomeItemClickListener != null) {
                                    onHomeItemClickListener.onDailyItemClick(dailyHotInfo);
                                }
                            }
                        });
                    }
                };
        dailyHotViewHolder.recyclerView.setAdapter(dailyHotInfoCommRecyclerViewAdapter);
        // A tap on the header is reported separately from item taps.
        dailyHotViewHolder.tvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHomeItemClickListener != null) {
                    onHomeItemClickListener.onDailyHeadClick();
                }
            }
        });
    }

    /**
     * 处理视频分类
     *
     * @param videoCategoryViewHolder
     */

    private void bindVideoCategoryHolder(VideoCategoryViewHolder videoCategoryViewHolder, int position) {
        // Video rows start at adapter position 3, after head, category and daily hot, so position
        // 3 maps to index 0. The footer position never reaches this method because its holder is
        // not a VideoCategoryViewHolder.
        final StreetRecommendVideoCategoryInfo videoCategoryInfo = streetRecommendVideoCategoryInfos.get(position - 3);
        videoCategoryViewHolder.tvHead.setText(videoCategoryInfo.getCategoryName());
        List<StreetRecommendVideoCategoryInfo.MediaInfo> list = videoCategoryInfo.getMediaList();
        final List<StreetRecommendVideoCategoryInfo.MediaInfo> cutList = new ArrayList<>();
        // Keeps at most the first 8 media items: a list of 12 yields items 0 to 7, while a list of
        // 5 is copied whole.
        if (list.size() <= 8) {
            cutList.addAll(list);
        } else {
            for (int i = 0; i < 8; i++) {
                cutList.add(list.get(i));
            }
        }
        CommRecyclerViewAdapter<StreetRecommendVideoCategoryInfo.MediaInfo> mediaInfoCommRecyclerViewAdapter =
                new CommRecyclerViewAdapter<StreetRecommendVideoCategoryInfo.MediaInfo>(mContext, cutList, R.layout.item_home_video_category_image) {


                    @Override
                    public void convert(CommRecyclerViewHolder holder, final StreetRecommendVideoCategoryInfo.MediaInfo mediaInfo) {
                        RelativeLayout layout = holder.getView(R.id.layout_content);
                        ComParamsSet.setHomeVideoCategoryHeight(mContext, layout);
                        ImageView imgCover = holder.getView(R.id.img_cover);
                        TextView tvMore = holder.getView(R.id.tv_more);
                        View viewLine = holder.getView(R.id.view_line);
                        ComParamsSet.setHomeVideoCategoryMoreHeight(mContext, tvMore);
                        // The cell at index cutList.size() is the extra trailing cell added by
                        // getItemCount below; it shows only the more label and hides the cover
                        // area and divider. With 8 items there are 9 cells and cell 8 is the more
                        // cell.
                        if (holder.getAdapterPosition() == cutList.size()) {
                            tvMore.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                        } else {
                            tvMore.setVisibility(View.GONE);
                            // The divider is hidden after the last real item, so it never appears
                            // between that item and the more cell or at the end of the strip.
                            viewLine.setVisibility(holder.getAdapterPosition() == cutList.size() - 1 ? View.GONE : View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            holder.setText(R.id.tv_title, mediaInfo.getName());
                            holder.setText(R.id.tv_time, StringUtil.getMusicTime(mediaInfo.getFormatDuration()));
                            GlideImgManager.loadImage(mContext, mediaInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
                        }
                        // Both listeners are set in every cell, but only the visible view can be
                        // tapped: a real item reports its media, and the more cell reports the
                        // whole category.
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onHomeItemClickListener != null) {
                                    onHomeItemClickListener.onVideoCategoryItemClick(mediaInfo);
                                }
                            }
                        });
                        tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onHomeItemClickListener != null) {
                                    onHomeItemClickListener.onVideoCategoryItemMoreClick(videoCategoryInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public int getItemCount() {
                        // Adds the more cell only when there are at least two items: 1 item gives
                        // 1 cell and no more cell, 8 items give 9 cells, and an empty list gives 0
                        // cells.
                        return cutList.size() > 1 ? cutList.size() + 1 : cutList.size();
                    }
                };
        videoCategoryViewHolder.recyclerView.setAdapter(mediaInfoCommRecyclerViewAdapter);
        // Header taps report the whole category, the same value the more cell reports, through a
        // different callback.
        videoCategoryViewHolder.tvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHomeItemClickListener != null) {
                    onHomeItemClickListener.onVideoCategoryHeadClick(videoCategoryInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Four rows surround the video strips: head, category, daily hot and footer.
        return streetRecommendVideoCategoryInfos.size() + 4;
    }

    class HeadViewHolder extends CommRecyclerViewHolder {
        CarouselView carouselView;

        public HeadViewHolder(Context context, View itemView) {
            super(context, itemView);
            carouselView = itemView.findViewById(R.id.street_banner);
            // The carousel height is set once when the holder is created, not again on each bind.
            ComParamsSet.setStreetBannerHeight(mContext, carouselView);
        }
    }

    class CategoryViewHolder extends CommRecyclerViewHolder {
        CategoryLayout categoryLayout;

        public CategoryViewHolder(Context context, View itemView) {
            super(context, itemView);
            categoryLayout = itemView.findViewById(R.id.layout_category);
        }
    }

    class DailyHotViewHolder extends CommRecyclerViewHolder {
        TextView tvHead;
        RecyclerView recyclerView;

        public DailyHotViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvHead = itemView.findViewById(R.id.tv_item_head);
            recyclerView = itemView.findViewById(R.id.recycler_item);
            // Gives the daily list a vertical FullLinearLayout so its items stack one under
            // another inside the outer row.
            recyclerView.setLayoutManager(new FullLinearLayout(mContext, RecyclerView.VERTICAL, false));
        }
    }

    class VideoCategoryViewHolder extends CommRecyclerViewHolder {
        TextView tvHead;
        RecyclerView recyclerView;

        public VideoCategoryViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvHead = itemView.findViewById(R.id.tv_item_head);
            recyclerView = itemView.findViewById(R.id.recycler_item);
            // The strip scrolls sideways, and nested scrolling is turned off so it does not take
            // part in the parent list's nested scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    class TempFootHolder extends CommRecyclerViewHolder {

        public TempFootHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Stays null until the host sets it; every click handler checks it for null before calling it,
     * so taps before that do nothing.
     */
    private OnHomeItemClickListener onHomeItemClickListener;

    public void setOnHomeItemClickListener(OnHomeItemClickListener onHomeItemClickListener) {
        this.onHomeItemClickListener = onHomeItemClickListener;
    }

    /**
     * Callbacks raised from the bind methods: category item and more clicks from the category row,
     * item and header clicks from the daily-hot row, and item, more and header clicks from each
     * video strip.
     */
    public interface OnHomeItemClickListener {
        void onCategoryItemClick(StreetCategoryItemBean categoryInfo, StreetChildItemBean childItemBean);

        void onCategreMoreClick();

        void onDailyItemClick(DailyHotInfo dailyHotInfo);

        void onDailyHeadClick();

        void onVideoCategoryItemClick(StreetRecommendVideoCategoryInfo.MediaInfo mediaInfo);

        void onVideoCategoryItemMoreClick(StreetRecommendVideoCategoryInfo videoCategoryInfo);

        void onVideoCategoryHeadClick(StreetRecommendVideoCategoryInfo videoCategoryInfo);
    }
}
