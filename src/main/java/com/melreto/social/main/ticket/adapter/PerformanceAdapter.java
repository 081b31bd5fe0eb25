/*
 * Lists performances in a RecyclerView, with an optional header at position 0 that holds an image
 * carousel and an "all" entry. The loadBanner constructor flag decides whether the header exists.
 * When it does, getItemCount adds one row, getItemViewType marks position 0 as the header, and
 * item positions are shifted down by one before indexing the data list. Banner images, jump urls
 * and ids are stored through setBannerData and passed to the carousel when the header is bound.
 * Taps on items and on "all" go to a UserActionListener, if one is set.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.ticket.beans.PerformanceBean;

import java.util.ArrayList;
import java.util.List;

public class PerformanceAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private Context mContext;
    private List<PerformanceBean> mData;
    /**
     * Fixed at construction; counting, view types and position mapping all depend on it.
     */
    private boolean mLoadBanner = false;
    /**
     * These three lists are kept in step, one entry per banner, and are replaced only through
     * setBannerData.
     */
    private List<String> mIds = new ArrayList<>();
    private List<String> mBannerImageUrls = new ArrayList<>();
    private List<String> mJumpUrls = new ArrayList<>();
    UserActionListener mUserAction;

    /**
     * The data list is kept by reference; it may be null only when loadBanner is true, and then
     * just the header row is counted.
     */
    public PerformanceAdapter(Context context, List<PerformanceBean> data, boolean loadBanner) {
        mContext = context;
        mLoadBanner = loadBanner;
        mData = data;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PerformanceViewHolder holder = null;
        View v = null;
        if (viewType == VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_performance_header, null);
            holder = new PerformanceViewHolder(mContext, v, viewType);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_performance_item, null);
            holder = new PerformanceViewHolder(mContext, v, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        PerformanceViewHolder viewHolder = (PerformanceViewHolder) holder;
        // The header path requires all three conditions, which match what getItemViewType returns
        // for position 0.
        if (mLoadBanner && position == 0 && viewHolder.mViewType == VIEW_TYPE_HEADER) {
            viewHolder.carouse_view.setData(mBannerImageUrls);
            viewHolder.carouse_view.setJumpUrls(mJumpUrls);
            viewHolder.carouse_view.setIds(mIds);
            // The carousel indicator is shown only when there are two or more banner images.
            viewHolder.carouse_view.showIndicator(mBannerImageUrls.size() > 1);
            viewHolder.all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserAction != null) {
                        mUserAction.onAllClicked();
                    }
                }
            });
        } else if (viewHolder.mViewType == VIEW_TYPE_ITEM) {
            // With the banner on, position 1 reads mData[0]; without it, positions map one-to-one.
            int pos = position;
            if (mLoadBanner)
                pos--;
            final PerformanceBean bean = mData.get(pos);
            GlideConfigInfo configInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT_ROUND, 5);
            configInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
            GlideImgManager.loadImage(mContext, bean.getCoverPicture(), viewHolder.iv_cover, configInfo);
            viewHolder.tv_name.setText(bean.getName());

            viewHolder.tv_address.setText(bean.getAddress());

            viewHolder.tv_price.setText(bean.getPriceDesc());


            String time = bean.getStartTime();
            // Start S with a non-empty end E shows "S-E". An empty or null end shows S alone.
            if (!TextUtils.isEmpty(bean.getEndTime())) {
                time = time + "-" + bean.getEndTime();
            }
            viewHolder.tv_time.setText(time);

            // The bean is captured as final, so each tap reports the performance this holder was
            // last bound to.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserAction != null) {
                        mUserAction.onItemtClicked(bean);
                    }
                }
            });

            // Defaults to red "selling"; codes other than 1 to 4 keep this default.
            int background = R.drawable.ticket_status_background_red;
            int strRes = R.string.ticket_status_selling;
            switch (bean.getTicketStatus()) {
                case 1:
                    strRes = R.string.ticket_status_book;
                    background = R.drawable.ticket_status_background_purple;
                    break;
                case 2:
                    background = R.drawable.ticket_status_background_orange;
                    strRes = R.string.ticket_status_presell;
                    break;
                case 3:
                    background = R.drawable.ticket_status_background_red;
                    strRes = R.string.ticket_status_selling;
                    break;
                case 4:
                    background = R.drawable.ticket_status_background_grey;
                    strRes = R.string.ticket_status_done;
                    break;
            }
            viewHolder.tv_status.setText(strRes);
            viewHolder.tv_status.setBackgroundResource(background);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only with the banner on, is the header.
        return mLoadBanner && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * One holder type serves both layouts. Fields missing from the inflated layout are simply not
     * used by the branch that binds it.
     */
    class PerformanceViewHolder extends CommRecyclerViewHolder {
        View rootView;

        @InjectView(id = R.id.iv_cover)
        ImageView iv_cover;
        @InjectView(id = R.id.tv_status)
        TextView tv_status;
        @InjectView(id = R.id.tv_name)
        TextView tv_name;
        @InjectView(id = R.id.tv_time)
        TextView tv_time;
        @InjectView(id = R.id.tv_address)
        TextView tv_address;
        @InjectView(id = R.id.tv_price)
        TextView tv_price;

        //view in header layout
        @InjectView(id = R.id.carouse_view)
        CarouselView carouse_view;
        @InjectView(id = R.id.search_view)
        View performance_search;
        @InjectView(id = R.id.all)
        View all;
        int mViewType;

        /**
         * Injection must follow super, because it looks up the annotated ids inside itemView.
         */
        public PerformanceViewHolder(Context context, View itemView, int type) {
            super(context, itemView);
            mViewType = type;
            rootView = itemView;
            ViewAnotationUtil.autoInjectAllField(this, itemView);
        }
    }


    @Override
    public int getItemCount() {
        // With the banner on, a list of 3 gives 4 rows and a null list gives 1; without it, the
        // list must be non-null.
        return mLoadBanner ? (mData == null ? 1 : mData.size() + 1) : mData.size();
    }


    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_ITEM = 2;

    /**
     * The stored lists are cleared and refilled in place, and no notify call is made, so a header
     * already on screen shows the new data only when it is bound again. A null argument makes
     * addAll throw after the clears.
     */
    public void setBannerData(List<String> imgurls, List<String> urls, List<String> ids) {
        mBannerImageUrls.clear();
        mJumpUrls.clear();
        mIds.clear();
        mIds.addAll(ids);
        mBannerImageUrls.addAll(imgurls);
        mJumpUrls.addAll(urls);
    }

    /**
     * Handlers read this field at tap time, so it can be set or replaced at any point.
     */
    public void setUserActionListener(UserActionListener l) {
        mUserAction = l;
    }

    public interface UserActionListener {
        void onItemtClicked(PerformanceBean bean);
        void onAllClicked();
    }

}
