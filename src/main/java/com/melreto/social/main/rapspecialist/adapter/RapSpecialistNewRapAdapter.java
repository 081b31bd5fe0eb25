/*
 * Lists rap tracks in a RecyclerView, showing a cover, a name and a nickname in each row. setData
 * replaces the rows and addData appends to them, and both redraw everything. Taps go to
 * OnNewRapItemClickListener: the more button passes the row's bean, and a row tap passes the whole
 * list together with that bean.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 新的说唱
 */

public class RapSpecialistNewRapAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * Rows owned by the adapter and filled by copying elements from the caller's list.
     */
    private ArrayList<MusicPlayBean> mNewRapBeen = new ArrayList<>();
    private OnNewRapItemClickListener mOnNewRapItemClickListener;

    /**
     * Clears the rows before copying, so the result holds exactly the given beans.
     */
    public void setData(List<MusicPlayBean> newRapBeen) {
        mNewRapBeen.clear();
        mNewRapBeen.addAll(newRapBeen);
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones without filtering duplicates.
     */
    public void addData(List<MusicPlayBean> newRapBeen) {
        mNewRapBeen.addAll(newRapBeen);
        notifyDataSetChanged();
    }

    public void setOnNewRapItemClickListener(OnNewRapItemClickListener onNewRapItemClickListener) {
        this.mOnNewRapItemClickListener = onNewRapItemClickListener;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_musician_home_item, parent, false);
        return new NewRapItemHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // onCreateViewHolder only creates NewRapItemHolder, so this check always passes within
        // this adapter.
        if (holder instanceof NewRapItemHolder) {
            bindNewRapHolder((NewRapItemHolder) holder, mNewRapBeen.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mNewRapBeen.size();
    }

    private void bindNewRapHolder(NewRapItemHolder holder, final MusicPlayBean newRapBean) {
        // The cover is loaded with the head-image config type.
        GlideImgManager.loadImage(holder.getContext(), newRapBean.getCover(), holder.mCoverImg, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        holder.mNameTxt.setText(newRapBean.getName());
        // The tag text view shows the bean's nickname.
        holder.mTagTxt.setText(newRapBean.getNickname());
        holder.mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewRapItemClickListener != null) {
                    mOnNewRapItemClickListener.onClickItemMore(newRapBean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewRapItemClickListener != null) {
                    // Hands over the adapter's own list object rather than a copy, so the receiver
                    // must not modify it; changes made there would bypass notifyDataSetChanged.
                    mOnNewRapItemClickListener.onClickItem(mNewRapBeen, newRapBean);
                }
            }
        });
    }

    /**
     * The parameter named bannerItem is the tapped row's MusicPlayBean.
     */
    public interface OnNewRapItemClickListener {
        void onClickItemMore(MusicPlayBean bannerItem);

        void onClickItem(ArrayList<MusicPlayBean> beans, MusicPlayBean bannerItem);
    }

    /**
     * Each view is looked up once per holder, through the base holder's getView.
     */
    private class NewRapItemHolder extends CommRecyclerViewHolder {
        public ImageView mCoverImg = (ImageView) getView(R.id.layout_rap_specialist_musician_home_item_img);
        public TextView mNameTxt = (TextView) getView(R.id.layout_rap_specialist_musician_home_item_name_img);
        public TextView mTagTxt = (TextView) getView(R.id.layout_rap_specialist_musician_home_item_tag_img);
        public View mMoreView = getView(R.id.layout_rap_specialist_musician_home_item_more_img);

        public NewRapItemHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
