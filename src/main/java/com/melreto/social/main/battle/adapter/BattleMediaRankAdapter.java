/*
 * Fills each row of a ranked cover list from a BattleMediaInfo. The row shows a rank number taken
 * from the item's index in the list given to the constructor and a like count that depends on
 * type. It also sizes the cover by the music/video mode and reports that same index to a
 * registered click listener. setIsMusic redraws every row at once. setType does not redraw, so a
 * new value reaches only rows bound after it.
 */
package com.melreto.social.main.battle.adapter;

import android.content.Context;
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
import com.melreto.social.main.battle.beans.BattleMediaInfo;

import java.util.List;

public class BattleMediaRankAdapter extends CommRecyclerViewAdapter<BattleMediaInfo> {
    private boolean isMusic;
    /**
     * Any value other than 1 shows the like count from getLikeNum().
     */
    private int type = 1; // 1 隐藏点赞数
    private BattleMusicItemClickListener battleMusicItemClickListener;
    /**
     * Same list reference that is handed to the superclass, kept so convert can look up an item's
     * index.
     */
    private List<BattleMediaInfo> data;

    public BattleMediaRankAdapter(Context context, List<BattleMediaInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
        this.data = data;
    }

    /**
     * 音频/视频排行榜点击监听
     *
     * @param battleMusicItemClickListener
     */
    public void setBattleMusicItemClickListener(BattleMusicItemClickListener battleMusicItemClickListener) {
        this.battleMusicItemClickListener = battleMusicItemClickListener;
    }

    /**
     * 设置是否是音乐类型(音乐/视频)
     *
     * @param isMusic
     */
    public void setIsMusic(boolean isMusic) {
        this.isMusic = isMusic;
        notifyDataSetChanged();
    }

    /**
     * Rows already on screen keep their old like-count visibility until they are rebound, because
     * this setter does not call notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final BattleMediaInfo battleMediaInfo) {
        // indexOf returns the first element equal to the bound item, so two equal items would both
        // get the first one's rank and click position. For example, the third item gives index 2.
        final int position = data.indexOf(battleMediaInfo);
        ImageView imgCover = holder.getView(R.id.img_cover);
        TextView tvPraiseNum = holder.getView(R.id.tv_praise_num);

        // Evaluated left to right as an int sum and then string concatenation, so index 2 shows
        // "3" rather than "21".
        holder.setText(R.id.tv_rank, position + 1 + "");

        if (type == 1) {
            tvPraiseNum.setVisibility(View.GONE);
        } else {
            tvPraiseNum.setVisibility(View.VISIBLE);
            tvPraiseNum.setText(battleMediaInfo.getLikeNum() + "");
        }

        // The cover height is set before the image load so Glide draws into a view that already
        // has the mode's size.
        if (isMusic) {
            ComParamsSet.setBattleDetailMusicImgHeight(mContext, imgCover);
        } else {
            ComParamsSet.setBattleDetailTidalImgHeight(mContext, imgCover);
        }

        GlideImgManager.loadImage(mContext, battleMediaInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));

        // The listener is set again on every bind so the captured position matches the item now in
        // this recycled view. The null check lets rows be tapped before any listener is
        // registered.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (battleMusicItemClickListener != null) {
                    battleMusicItemClickListener.onBattleMusicItemClick(position);
                }
            }
        });
    }

    public interface BattleMusicItemClickListener {
        void onBattleMusicItemClick(int position);
    }
}
