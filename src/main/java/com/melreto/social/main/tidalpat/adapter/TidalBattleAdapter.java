/*
 * Feeds a vertical list made of an optional banner row followed by one row per battle bean. The
 * banner row exists only while the banner URL list is non-empty. So getItemCount, getItemViewType
 * and onBindViewHolder all check urls.size() to agree on whether battle rows are shifted down by
 * one. Each holder keeps the view type it was built for, and binding branches on it. A tap on a
 * battle row goes to the registered listener with the bean looked up when the tap happens.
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
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.tidalpat.bean.TidalBattleBean;

import java.util.ArrayList;
import java.util.List;

public class TidalBattleAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private static final int VIEW_TYPE_AD_BANNER = 1;
    private static final int VIEW_TYPE_BATTLE = 2;
    private Context mContext;
    private List<TidalBattleBean> mData;
    private OnItemClickListener mListener;
    /**
     * Parallel lists of banner image URLs and their jump targets for the carousel, filled only by
     * setBannerData. The size of urls decides whether row 0 is a banner.
     */
    private List<String> urls = new ArrayList<>();
    private List<String> jumpUrls = new ArrayList<>();

    public TidalBattleAdapter(Context context, List<TidalBattleBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == VIEW_TYPE_AD_BANNER) {
            // Both layouts are inflated without a parent, so the layout params in the item's root
            // XML are not applied at inflate time.
            v = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_header_new, null);
        } else if (viewType == VIEW_TYPE_BATTLE) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_battle_item, null);
        }
        return new BattleHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder commHolder, int position) {
        BattleHolder holder = (BattleHolder) commHolder;
        if (holder.viewType == VIEW_TYPE_AD_BANNER) {
            holder.carouselView.setData(urls);
            holder.carouselView.setJumpUrls(jumpUrls);
            // The page indicator appears only with two or more images.
            holder.carouselView.showIndicator(urls.size() > 1 ? true : false);
        } else {
            // Turns the adapter position into an index into mData by skipping the banner row. With
            // 3 banner URLs, position 4 reads mData.get(3); with none, position 4 reads
            // mData.get(4).
            position = urls.size() > 0 ? (position - 1) : position;
            TidalBattleBean bean = mData.get(position);
            holder.tv_title.setText(bean.getName());
            holder.tv_show_num.setText(String.valueOf(bean.getAttendNum()));

            holder.left_user_name.setText(bean.getHostNickname());
            holder.right_user_name.setText(bean.getMemberNickname());

            // Each badge is set on every bind, whether shown or not, so a recycled row never keeps
            // the previous bean's badge.
            holder.user_left_level_icon.setVisibility(bean.isHostAuth() ? View.VISIBLE : View.GONE);
            holder.user_right_level_icon.setVisibility(bean.isMemberAuth() ? View.VISIBLE : View.GONE);

            GlideImgManager.loadImage(mContext, bean.getCover(), holder.iv_battle_cover);
            GlideImgManager.loadImage(mContext, bean.getHostAvatar(), holder.left_user_icon, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            GlideImgManager.loadImage(mContext, bean.getMemberAvatar(), holder.right_user_icon, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

            // Captures the data index rather than the adapter position, and the click reads mData
            // at that index when it fires.
            final int clickPos = position;
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so one set after binding still
                    // receives taps.
                    if (mListener != null) {
                        mListener.onItemClickListener(mData.get(clickPos));
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // One row for the banner when any URLs are set, plus one per bean. For example, 2 URLs and
        // 5 beans give 6 rows, and no URLs with a null list give 0.
        int count = urls.size() > 0 ? 1 : 0;
        if (mData != null) {
            count += mData.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // the banner row only exists when there are banner images
        return position == 0 && urls.size() > 0 ? VIEW_TYPE_AD_BANNER : VIEW_TYPE_BATTLE;
    }

    /**
     * Copies the given elements into the adapter's own lists, and neither argument may be null
     * because addAll rejects null. A change between empty and non-empty shifts every battle row by
     * one on the next refresh.
     */
    public void setBannerData(List<String> imgUrls, List<String> jmpUrls) {
        urls.clear();
        urls.addAll(imgUrls);
        jumpUrls.clear();
        jumpUrls.addAll(jmpUrls);
    }

    class BattleHolder extends CommRecyclerViewHolder {

        @InjectView(id = R.id.tv_title)
        private TextView tv_title;

        @InjectView(id = R.id.tv_show_num)
        private TextView tv_show_num;

        @InjectView(id = R.id.left_user_area)
        private View left_user_area;

        @InjectView(id = R.id.iv_battle_cover)
        private ImageView iv_battle_cover;

        @InjectView(id = R.id.left_user_icon)
        private ImageView left_user_icon;

        @InjectView(id = R.id.user_left_level_icon)
        private ImageView user_left_level_icon;

        @InjectView(id = R.id.left_user_name)
        private TextView left_user_name;

        @InjectView(id = R.id.right_user_area)
        private View right_user_area;

        @InjectView(id = R.id.right_user_icon)
        private ImageView right_user_icon;

        @InjectView(id = R.id.right_user_name)
        private TextView right_user_name;

        @InjectView(id = R.id.user_right_level_icon)
        private ImageView user_right_level_icon;

        @InjectView(id = R.id.root_view)
        private View root_view;

        private int viewType;

        private CarouselView carouselView;

        public BattleHolder(View itemView, int viewType) {
            super(mContext, itemView);
            this.viewType = viewType;
            if (viewType == VIEW_TYPE_AD_BANNER) {
                carouselView = (CarouselView) itemView.findViewById(R.id.carouse_view);
            } else if (viewType == VIEW_TYPE_BATTLE) {
                ViewAnotationUtil.autoInjectAllField(this, itemView);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public interface OnItemClickListener {
        void onItemClickListener(TidalBattleBean battleBean);
    }

}
