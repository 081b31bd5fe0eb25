/*
 * Shows the user's own backing tracks in a RecyclerView, one row per bean, and tracks which row is
 * selected and whether it is playing. Callers fill the list with setData or addData, change the
 * playing flag with setPlaying and drop rows with deleteMusic. Each of these calls redraws every
 * row. Tapping a row makes its bean the selected one, which reveals that row's record area and,
 * while isPlaying is true, its pause icon. Record buttons, row taps and long presses are forwarded
 * to OnMyBGMItemClickListener, and the record buttons act only for beans whose verify value is 2.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMyBGMBean;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的伴奏适配器
 */

public class RapSpecialistMyBGMAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * Bean of the selected row, or null when no row is selected. Binding compares it by reference,
     * so after setData it matches a row only if the new list holds the very same object.
     */
    private RapSpecialistMyBGMBean mCurrentBean;
    /**
     * Set only through setPlaying, and it changes only the selected row's icon.
     */
    private boolean isPlaying;
    /**
     * Rows owned by the adapter. setData and addData copy elements in, so later changes to the
     * caller's list are not seen here.
     */
    private ArrayList<RapSpecialistMyBGMBean> mRapSpecialistMyBGMBeen = new ArrayList<>();
    private OnMyBGMItemClickListener mOnItemClickListener;

    /**
     * Redraws every row because the adapter does not keep the selected row's position, and only
     * that row's play icon depends on this flag.
     */
    public void setPlaying(boolean playing) {
        isPlaying = playing;
        notifyDataSetChanged();
    }

    /**
     * Clears the selection when it is the deleted track. It then removes only the first bean with
     * that musicId, using the iterator so the removal happens safely during iteration. An id that
     * is not in the list leaves the rows unchanged but still triggers a redraw.
     */
    public void deleteMusic(int musicId) {
        if (mCurrentBean != null && mCurrentBean.getMusicId() == musicId) {
            mCurrentBean = null;
        }
        for (Iterator<RapSpecialistMyBGMBean> iterator = mRapSpecialistMyBGMBeen.iterator(); iterator.hasNext(); ) {
            RapSpecialistMyBGMBean bean = iterator.next();
            if (bean.getMusicId() == musicId) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows but keeps the selection and the playing flag. A selected bean that is
     * absent from the new list simply matches no row.
     */
    public void setData(ArrayList<RapSpecialistMyBGMBean> rapSpecialistMyBGMBeen) {
        mRapSpecialistMyBGMBeen.clear();
        mRapSpecialistMyBGMBeen.addAll(rapSpecialistMyBGMBeen);
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the existing ones without filtering duplicates.
     */
    public void addData(ArrayList<RapSpecialistMyBGMBean> rapSpecialistMyBGMBeen) {
        mRapSpecialistMyBGMBeen.addAll(rapSpecialistMyBGMBeen);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMyBGMItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_my_bgm_item, parent, false);
        return new MyBGMViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyBGMViewHolder.
        bindBGMViewHolder((MyBGMViewHolder) holder, position);
    }

    /**
     * Fills one row from its bean and installs new listeners that capture that bean, so a recycled
     * holder acts on the bean it currently shows.
     */
    public void bindBGMViewHolder(MyBGMViewHolder holder, int position) {
        final RapSpecialistMyBGMBean bgmBean = mRapSpecialistMyBGMBeen.get(position);
        holder.mNameTxt.setText(bgmBean.getName()); // 伴奏名字
        holder.mAuthorTxt.setText(bgmBean.getAuthor()); // 作者名字
        holder.mDurationTxt.setText(DateUtil.getHourStringDateFromShort(bgmBean.getFormatDuration())); // 伴奏时长
        // Verify values other than 1, 2 and 3 keep this waiting-for-review default; for example,
        // verify 0 shows the same text as verify 1.
        int statusStr = R.string.rap_specialist_music_bgm_wait_audit;
        switch (bgmBean.getVerify()) {
            case 1: // 待审核
                statusStr = R.string.rap_specialist_music_bgm_wait_audit;
                break;
            case 2: // 审核上线
                statusStr = R.string.rap_specialist_music_bgm_audit_online;
                break;
            case 3: // 审核不通过
                statusStr = R.string.rap_specialist_music_bgm_audit_not;
                break;
        }
        holder.mStatusTxt.setText(statusStr); // 伴奏状态
        GlideImgManager.loadImage(holder.getContext(), bgmBean.getCover(), holder.mCoverImg); // 伴奏图片
        // Shows the pause icon only when this bean is the selected object and playback is on;
        // every other row shows the play icon.
        holder.mPlayImg.setImageResource(mCurrentBean != null && mCurrentBean == bgmBean && isPlaying ? R.mipmap.chaopai_chaopai_renqiyinyue_zanting : R.mipmap.chaopai_chaopai_renqiyinyue_bofang); // 伴奏播放图标
        holder.mOriginalImg.setVisibility(bgmBean.isOriginal() ? View.VISIBLE : View.GONE); // 伴奏是否原创
        // The record area appears only on the selected row, whatever its verify state.
        holder.mRecordLayout.setVisibility(mCurrentBean != null && mCurrentBean == bgmBean ? View.VISIBLE : View.GONE); // 伴奏功能区
        // The record buttons look active (yellow background, black text) only when verify is 2,
        // which matches the click handlers below that fire only at 2.
        holder.mRecordView.setBackgroundResource(bgmBean.getVerify() == 2 ? R.drawable.bg_big_round_yellow : R.drawable.bg_big_round_gray);
        holder.mRecordDemoView.setBackgroundResource(bgmBean.getVerify() == 2 ? R.drawable.bg_big_round_yellow : R.drawable.bg_big_round_gray);
        holder.mRecordTxt.setTextColor(AppUtil.getColor(bgmBean.getVerify() == 2 ? R.color.common_black_text_color : R.color.color_666));
        holder.mRecordDemoTxt.setTextColor(AppUtil.getColor(bgmBean.getVerify() == 2 ? R.color.common_black_text_color : R.color.color_666));

        Drawable drawable = holder.getContext().getResources().getDrawable(R.mipmap.icon_start2);
        // setCompoundDrawables draws using bounds already set on the drawable, so they are set
        // here from its minimum size; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mRecordTxt.setCompoundDrawables(drawable, null, null, null);
        holder.mRecordDemoTxt.setCompoundDrawables(drawable, null, null, null);
        // Record without demo, so isDemo is false; the tap is ignored unless verify is 2.
        holder.mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && bgmBean.getVerify() == 2) {
                    mOnItemClickListener.onItemClickJump(bgmBean, false);
                }
            }
        });
        // Same as the record button, but with isDemo set to true.
        holder.mRecordDemoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null && bgmBean.getVerify() == 2) {
                    mOnItemClickListener.onItemClickJump(bgmBean, true);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row skips the redraw but still reaches the
                // listener.
                if (mCurrentBean != bgmBean) {
                    mCurrentBean = bgmBean;
                    notifyDataSetChanged();
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bgmBean);
                }
            }
        });
        // A long press asks to delete the row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    // isOnline is true exactly when verify is 2.
                    mOnItemClickListener.onItemLongClick(bgmBean, bgmBean.getVerify() == 2);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRapSpecialistMyBGMBeen.size();
    }

    /**
     * Each view is looked up once, when the holder is built, through the base holder's getView.
     */
    class MyBGMViewHolder extends CommRecyclerViewHolder {
        private TextView mNameTxt = (TextView) getView(R.id.rap_specialist_my_bgm_name_txt);
        private View mRecordView = getView(R.id.rap_specialist_my_bgm_record_view);
        private View mRecordDemoView = getView(R.id.rap_specialist_my_bgm_record_demo_view);
        private TextView mRecordTxt = (TextView) getView(R.id.rap_specialist_my_bgm_record_txt);
        private TextView mRecordDemoTxt = (TextView) getView(R.id.rap_specialist_my_bgm_record_demo_txt);
        private ImageView mCoverImg = (ImageView) getView(R.id.rap_specialist_my_bgm_cover_img);
        private ImageView mPlayImg = (ImageView) getView(R.id.rap_specialist_my_bgm_play_img);
        private ImageView mOriginalImg = (ImageView) getView(R.id.rap_specialist_my_bgm_original_img);
        private TextView mAuthorTxt = (TextView) getView(R.id.rap_specialist_my_bgm_author_txt);
        private TextView mDurationTxt = (TextView) getView(R.id.rap_specialist_my_bgm_duration_txt);
        private TextView mStatusTxt = (TextView) getView(R.id.rap_specialist_my_bgm_status_txt);
        private View mRecordLayout = getView(R.id.rap_specialist_my_bgm_record_layout);

        public MyBGMViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Receives row taps, record button taps (with isDemo telling which button was tapped) and long
     * presses.
     */
    public interface OnMyBGMItemClickListener {
        void onItemClick(RapSpecialistMyBGMBean rapSpecialistMyBGMBean);

        void onItemClickJump(RapSpecialistMyBGMBean rapSpecialistMyBGMBean, boolean isDemo);

        void onItemLongClick(RapSpecialistMyBGMBean rapSpecialistMyBGMBean, boolean isOnline);
    }
}
