/*
 * Binds each discover master row with name, fan count, verified badge, round avatar and follow
 * state, plus a horizontal strip of that master's works built from getMediaInfo. The
 * CommRecyclerViewAdapter base calls convert once per item. Avatar, follow button and work clicks
 * go to an optional OnMasterClickListener, which is read at click time, so it can be set after
 * rows are bound.
 */
package com.melreto.social.main.discorvery.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;

import java.util.List;

public class DiscoverMasterAdapter extends CommRecyclerViewAdapter<DiscoverMasterInfo> {

    private OnMasterClickListener onMasterClickListener;
    /**
     * Kept so the nested works adapter can reach this adapter's context through
     * DiscoverMasterAdapter.this.
     */
    private Context context;

    public DiscoverMasterAdapter(Context context, List<DiscoverMasterInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.context = context;
    }

    public void setOnMasterClickListener(OnMasterClickListener onMasterClickListener) {
        this.onMasterClickListener = onMasterClickListener;
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, DiscoverMasterInfo discoverMasterInfo) {
        holder.setText(R.id.tv_publisher_name, discoverMasterInfo.getNickname());
        holder.setText(R.id.tv_publisher_fans_num, mContext.getString(R.string.home_concern_fans) + discoverMasterInfo.getFansNum());
        ImageView imgLevel = (ImageView) holder.getView(R.id.img_level);
        imgLevel.setVisibility(discoverMasterInfo.isAuth() ? View.VISIBLE : View.GONE);
        ImageView imgHead = (ImageView) holder.getView(R.id.img_publisher);
        GlideImgManager.loadImage(mContext, discoverMasterInfo.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        TextView tvConcern = (TextView) holder.getView(R.id.tv_concern);
        // The follow button's appearance is delegated to the net manager singleton along with the
        // current follow flag.
        DiacoverNetManager.getInstance().updateFollow(tvConcern, discoverMasterInfo.isFollow());
        final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_works);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMasterClickListener != null) {
                    onMasterClickListener.onHeadClick(discoverMasterInfo);
                }
            }
        });
        tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMasterClickListener != null) {
                    onMasterClickListener.onConcernClick(discoverMasterInfo);
                }
            }
        });

        // A new horizontal adapter is built on every bind because the row may be recycled for
        // another master. With no works the adapter is set to null so the previous master's works
        // do not stay visible.
        if (discoverMasterInfo.getMediaInfo() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CommRecyclerViewAdapter<DiscoverMasterInfo.MediaInfo> adapter = new CommRecyclerViewAdapter<DiscoverMasterInfo.MediaInfo>(mContext, discoverMasterInfo.getMediaInfo(), R.layout.item_master_work) {
                @Override
                public void convert(CommRecyclerViewHolder holder, final DiscoverMasterInfo.MediaInfo mediaInfo) {
                    if (mediaInfo != null) {
                        View lineView = holder.getView(R.id.line_view);
                        // The divider is hidden before the first work only, so dividers appear
                        // between works.
                        lineView.setVisibility(holder.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
                        ImageView imgCover = (ImageView) holder.getView(R.id.img_work_cover);
                        // Sets the cover height from the outer adapter's context before the image
                        // is loaded into it.
                        ComParamsSet.setMasterCoverHeight(DiscoverMasterAdapter.this.context, imgCover);
                        GlideImgManager.loadImage(mContext, mediaInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
                        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onMasterClickListener != null) {
                                    onMasterClickListener.onWorkItemClick(mediaInfo);
                                }
                            }
                        });
                    }

                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }


    }

    /**
     * Callbacks for master rows; each is skipped when no listener has been set.
     */
    public interface OnMasterClickListener {
        void onConcernClick(DiscoverMasterInfo discoverMasterInfo);

        void onWorkItemClick(DiscoverMasterInfo.MediaInfo mediaInfo);

        void onHeadClick(DiscoverMasterInfo discoverMasterInfo);
    }
}
