/*
 * Shows barrage (bullet comment) entries in a RecyclerView, each row with the sender's level icon,
 * a shortened nickname and the comment text. Callers fill the backing list through setData, the
 * two addData overloads or clearData, and each of these refreshes every row with
 * notifyDataSetChanged. onBindViewHolder reads the item at the bound position, and a tap on the
 * text passes the sender's uid to OnBarrageItemClickListener. A single item added with addData
 * goes to the top, while a list is appended to the end.
 */
package com.melreto.social.main.home.newplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.main.home.model.VideoPlayBarrageBean;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.LevelResUtils;

import java.util.ArrayList;

/**
 * Activity:      短视频详情弹幕AD
 */
public class VideoDetailsBarrageAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * Used for strings and dp conversion while binding; inflation uses the parent's context
     * instead.
     */
    private Context mContext;
    /**
     * Created empty in the constructor and only cleared or added to afterwards, so it is never
     * null; getItemCount returns its size.
     */
    private ArrayList<VideoPlayBarrageBean> mBarrages;

    /**
     * Optional; while it is null, taps on the barrage text do nothing.
     */
    private OnBarrageItemClickListener mOnBarrageItemClickListener;

    public VideoDetailsBarrageAdapter(Context context) {
        mContext = context;
        mBarrages = new ArrayList<>();
    }

    public void setOnBarrageItemClickListener(OnBarrageItemClickListener onBarrageItemClickListener){
        mOnBarrageItemClickListener = onBarrageItemClickListener;
    }

    public void addData(VideoPlayBarrageBean barrage) {
        // Inserting at index 0 puts the newest single barrage at the top of the list.
        mBarrages.add(0, barrage);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<VideoPlayBarrageBean> barrageList) {
        mBarrages.clear();
        // addAll copies the element references into this adapter's own list, so later changes to
        // the caller's list itself are not seen here.
        mBarrages.addAll(barrageList);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<VideoPlayBarrageBean> barrageList) {
        // Unlike the single-item overload, a list is appended after the existing items.
        mBarrages.addAll(barrageList);
        notifyDataSetChanged();
    }

    public void clearData() {
        mBarrages.clear();
        notifyDataSetChanged();
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_barrage_recycler, parent, false);
        return new BarrageViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {

        // Holders are recycled across positions, so both branches set margin, padding and params
        // on every bind. Only the first row gets 10dp top padding; every row gets 12dp left and
        // 10dp bottom padding.
        if (position == 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.item_home_video_barrage_layout).getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(mContext, 0);
            holder.getView(R.id.item_home_video_barrage_layout).setPadding(DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 10), 0, DensityUtils.dp2px(mContext, 10));
            holder.getView(R.id.item_home_video_barrage_layout).setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.item_home_video_barrage_layout).getLayoutParams();
            lp.topMargin = DensityUtils.dp2px(mContext, 0);
            holder.getView(R.id.item_home_video_barrage_layout).setPadding(DensityUtils.dp2px(mContext, 12), 0, 0, DensityUtils.dp2px(mContext, 10));
            holder.getView(R.id.item_home_video_barrage_layout).setLayoutParams(lp);
        }

        ImageView ivLevel = (ImageView)holder.getView(R.id.item_home_video_barrage_img);

        // Without user info the row falls back to the unknown-user string and level 0 for the
        // icon.
        String userName = mContext.getString(R.string.home_un_know_user);
        int level = 0;
        if (mBarrages.get(position).getUserInfo() != null){

            mBarrages.get(position).getUserInfo().getVipId();
            level = mBarrages.get(position).getUserInfo().getLevel();
            userName = mBarrages.get(position).getUserInfo().getNickname();
        }

        ivLevel.setVisibility(View.VISIBLE);
        ivLevel.setImageResource(LevelResUtils.getUpdateLevelIcon(level));

        // Nicknames are cut to their first six characters, so "abcdefgh" is shown as "abcdef";
        // null, empty or shorter names are left as they are.
        if (!TextUtils.isEmpty(userName) && userName.length() >= 6){
            userName = userName.substring(0, 6);
        }
        ((BarrageViewHolder) holder).tvBarrageName.setText(userName);
        ((BarrageViewHolder) holder).mTextView.setText(mBarrages.get(position).getBarrageInfo().getCommentContent());

        ((BarrageViewHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is looked up again by the position captured at bind time; items without
                // user info ignore the tap.
                if (mOnBarrageItemClickListener != null && mBarrages.get(position).getUserInfo() != null){

                    mOnBarrageItemClickListener.onItemClick(mBarrages.get(position).getUserInfo().getUid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBarrages.size();
    }


    /**
     * Receives the uid of the barrage's sender.
     */
    public interface OnBarrageItemClickListener{

        void onItemClick(int userId);
    }

    /**
     * ViewHolder,弹幕
     *
     * @FileName VideoDetailsBarrageAdapter
     */
    class BarrageViewHolder extends CommRecyclerViewHolder {

        TextView mTextView;
        TextView tvBarrageName;

        /**
         * Caches the two text views; the level image is looked up through getView on each bind
         * instead.
         */
        public BarrageViewHolder(Context context, View itemView) {
            super(context, itemView);
            mTextView = (TextView) getView(R.id.item_home_video_barrage_txt);
            tvBarrageName = (TextView) getView(R.id.tv_barrage_name);
        }
    }

}
