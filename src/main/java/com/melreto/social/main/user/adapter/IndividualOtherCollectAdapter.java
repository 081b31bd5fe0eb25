/*
 * Shows a user's collected items in one RecyclerView with three row layouts: collect type 1 uses
 * the video layout, type 3 the picture layout and type 4 the information layout. The type support
 * given to the base class by the first constructor maps item type to view type and view type to
 * layout, while convert maps the same item type to a binder, so the two mappings have to change
 * together. setData replaces or extends the list. Video and information rows open a detail screen
 * on tap, and picture rows hold a nested horizontal PicAdapter that is reused as rows are
 * recycled.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.MultiItemCommonAdapter;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.IndividualCollectInfo;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class IndividualOtherCollectAdapter extends MultiItemCommonAdapter<IndividualCollectInfo> {
    public IndividualOtherCollectAdapter(Context context) {
        super(context, new CustomGroup<IndividualCollectInfo>(), new MultiItemTypeSupport<IndividualCollectInfo>() {
            @Override
            public int getLayoutId(int itemType) {
                // View type 0, and any view type not listed, uses the video layout; 1 and 2 select
                // the picture and information layouts.
                int layoutId = R.layout.item_individual_video_collect;
                switch (itemType) {
                    case 1:
                        layoutId = R.layout.item_individual_pic_collect;
                        break;
                    case 2:
                        layoutId = R.layout.item_individual_information_collect;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, IndividualCollectInfo individualCollectInfo) {

                // Maps collect type to view type: 1 to 0, 3 to 1, 4 to 2; a type 3 item gets view
                // type 1 and so the picture layout, and any other type stays 0.
                int viewType = 0;
                int type = individualCollectInfo.getType();
                if (type == 1) {//视频
                    viewType = 0;
                } else if (type == 3) {//图集
                    viewType = 1;
                } else if (type == 4) {//D标
                    viewType = 2;
                }
                return viewType;
            }
        });
    }

    /**
     * Lets a caller supply its own data group and its own type mapping.
     */
    public IndividualOtherCollectAdapter(Context context, CustomGroup<IndividualCollectInfo> data, MultiItemTypeSupport<IndividualCollectInfo> typeSupport) {
        super(context, data, typeSupport);
    }

    public void setData(List<? extends IndividualCollectInfo> collectInfoList, boolean isLoadMore) {
        // A fresh load (isLoadMore false) clears the old rows first and a load-more appends; a
        // null or empty list still refreshes, so a fresh load with no results empties the list.
        if (!isLoadMore) {
            mDatas.clear();
        }
        if (collectInfoList != null && collectInfoList.size() > 0) {
            mDatas.addAll(collectInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, IndividualCollectInfo individualCollectInfo) {
        int type = individualCollectInfo.getType();
        // Types other than 1, 3 and 4 reach no binder and keep whatever the row view already
        // shows.
        switch (type) {
            case 1:
                video(holder, individualCollectInfo);
                break;
            case 3:
                pic(holder, individualCollectInfo);
                break;
            case 4:
                information(holder, individualCollectInfo);
                break;
        }
    }

    private void video(CommRecyclerViewHolder holder, final IndividualCollectInfo individualCollectInfo) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
        TextView tvDes = (TextView) holder.getView(R.id.tv_des);

        tvDes.setText(individualCollectInfo.getName());
        String time = BaseApplication.m_appContext.getString(R.string.individual_collect_video_time_format);
        // The format string is filled with two values, the duration text and the modify time,
        // which formatTime returns unchanged.
        holder.setText(R.id.tv_time, String.format(time, formatDuration(individualCollectInfo.getFormatDuration()), formatTime(individualCollectInfo.getModifyTime())));
        ComParamsSet.setIndividualOtherCollect(mContext, ivCover);
        GlideImgManager.loadImage(holder.getContext(), individualCollectInfo.getFirstCover(), ivCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
        // The listener is set again on every bind so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startVideoDetailsActivity(mContext, individualCollectInfo.getMediaId());
            }
        });
    }

    private void pic(CommRecyclerViewHolder holder, IndividualCollectInfo individualCollectInfo) {
        // Covers are copied into a new list; a null or empty cover list gives an empty strip.
        List<String> pics = new ArrayList<>();
        if (individualCollectInfo.getCover() != null && individualCollectInfo.getCover().size() > 0) {
            pics.addAll(individualCollectInfo.getCover());
        }

        RecyclerView rvPic = (RecyclerView) holder.getView(R.id.rv_pic);
        // Holders are recycled, so the nested adapter is built once per view and only has its
        // pictures and item id swapped afterwards.
        if (rvPic.getAdapter() == null) {
            LinearLayoutManager layoutManager = new WrapperLinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPic.setLayoutManager(layoutManager);
            rvPic.setNestedScrollingEnabled(false);
            PicAdapter picAdapter = new PicAdapter(mContext, individualCollectInfo.getMediaId());
            rvPic.setAdapter(picAdapter);
            picAdapter.setPics(pics);
        } else {
            PicAdapter adapter = (PicAdapter) rvPic.getAdapter();
            // mediaId is updated before setPics refreshes, so taps on the reused strip open the
            // newly bound item.
            adapter.mediaId = individualCollectInfo.getMediaId();
            adapter.setPics(pics);
        }

        TextView tvDes = (TextView) holder.getView(R.id.tv_des);
        tvDes.setText(individualCollectInfo.getName());
        holder.setText(R.id.tv_time, formatTime(individualCollectInfo.getModifyTime()));
        holder.setText(R.id.tv_type_name, BaseApplication.m_appContext.getString(R.string.individual_collect_pic_type_name));

    }

    private void information(CommRecyclerViewHolder holder, final IndividualCollectInfo individualCollectInfo) {
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_cover);
        ComParamsSet.setIndividualOtherCollect(mContext, ivCover);
        GlideImgManager.loadImage(holder.getContext(), individualCollectInfo.getFirstCover(), ivCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
        holder.setText(R.id.tv_des, individualCollectInfo.getName());
        holder.setText(R.id.tv_time, formatTime(individualCollectInfo.getModifyTime()));
        holder.setText(R.id.tv_type_name, BaseApplication.m_appContext.getString(R.string.individual_collect_information_type_name));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startInformationDetail(mContext, individualCollectInfo.getMediaId());
            }
        });
    }

    private String formatTime(String millis) {
        return millis;
    }

    private String formatDuration(String duration) {
        // The string is read as seconds, possibly fractional; the fraction is dropped and null or
        // empty counts as 0, while a non-numeric string makes parseDouble throw
        // NumberFormatException. Example: "125.7" becomes 125, 2 min 5 s, shown as 02'05". Minutes
        // are not capped at 59, so 3700 gives 61'40".
        int intDuration = (int) (TextUtils.isEmpty(duration) ? 0 : Double.parseDouble(duration));
        int min = intDuration / 60;
        int sec = intDuration % 60;
        return String.format("%02d", min) + "'" + String.format("%02d", sec) + "\"";
    }

    /**
     * Picture strip for one collected item. Every picture opens the image browser for the mediaId
     * of the item last bound.
     */
    class PicAdapter extends CommRecyclerViewAdapter<String> {
        /**
         * Read when a picture is tapped, not when it is bound, so changing it changes where every
         * picture already in the strip leads.
         */
        private int mediaId;

        public PicAdapter(Context context, int mediaId) {
            super(context, new ArrayList<String>(), R.layout.item_individual_pic_item);
            this.mediaId = mediaId;
        }

        /**
         * This constructor leaves mediaId at 0 until it is assigned.
         */
        public PicAdapter(Context context, List<String> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, String pic) {
            ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            View viewDivider = holder.getView(R.id.view_divider);
            int position = holder.getLayoutPosition();
            // Only positions 0 and 1 show the divider; with three pictures, the third has none.
            viewDivider.setVisibility(position < 2 ? View.VISIBLE : View.GONE);

            ComParamsSet.setIndividualOtherCollectPic(mContext, ivItem);
            GlideImgManager.loadImage(holder.getContext(), pic, ivItem, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startImageBrowse(mContext, mediaId);
                }
            });
        }

        /**
         * Replaces the whole list; pics must not be null, since addAll throws on null.
         */
        public void setPics(List<String> pics) {
            mDatas.clear();
            mDatas.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public int size() {
        // Row count, or 0 while the base class list is null.
        return mDatas != null ? mDatas.size() : 0;
    }

}
