/*
 * Binds each entry of a user's works list into a grid cell: it sizes the cover, sets the title and
 * cover image, shows video-only overlays and counts, and attaches a click action. Draft entries
 * get a placeholder title when the name is empty, and use the local video path as the image source
 * when no cover is set. Clicking a draft looks it up in the local draft store by that same path
 * and opens the draft list on success. Any other entry opens its detail page through
 * PersonalSheetHelper.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.StringUtil;

import java.util.List;

/**
 * page:我的作品
 */

public class PersonalSheetProductAdapter extends CommRecyclerViewAdapter<UserPeronalProductionInfo.MediaInfoBean> {

    public PersonalSheetProductAdapter(Context context, List<UserPeronalProductionInfo.MediaInfoBean> mDatas) {
        // Uses the default cell layout; the second constructor lets a caller supply another
        // layout, which must contain the same view ids that convert looks up.
        super(context, mDatas, R.layout.item_personal_sheet_product);
    }

    public PersonalSheetProductAdapter(Context context, List<UserPeronalProductionInfo.MediaInfoBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final UserPeronalProductionInfo.MediaInfoBean mediaInfoBean) {
        ImageView ivProductCover= (ImageView) holder.getView(R.id.iv_personal_sheet_product_cover);
        ImageView ivVideoTag= (ImageView) holder.getView(R.id.iv_video_tag);
        TextView tvDraft= (TextView) holder.getView(R.id.tv_draft_tag);
        TextView tvPraiseNum= (TextView) holder.getView(R.id.tv_collect_count);
        View viewMask=holder.getView(R.id.view_mask);

        // The cover height is set on every bind, so recycled cells always get the size computed by
        // ComParamsSet.
        ComParamsSet.setPersonalSheetProductHeight(mContext,ivProductCover);
        if(mediaInfoBean.isDraft()){
            holder.setText(R.id.tv_product_name,TextUtils.isEmpty(mediaInfoBean.getName())?mContext.getString(R.string.tidal_pat_draft_no_title_tip):mediaInfoBean.getName());
            // When a draft has no cover, its local video path is handed to the image loader
            // instead, so the cell is not left without an image source.
            GlideImgManager.loadImage(mContext,TextUtils.isEmpty(mediaInfoBean.getCover())?mediaInfoBean.getVideoLocalUrl():mediaInfoBean.getCover(),ivProductCover,new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        }else{
            holder.setText(R.id.tv_product_name,mediaInfoBean.getName());
            GlideImgManager.loadImage(mContext,mediaInfoBean.getCover(),ivProductCover,new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        }
        // Reset first because cells are recycled and a previous video draft may have left the tag
        // visible; only the video branch below can show it again, so a non-video draft never shows
        // the tag.
        tvDraft.setVisibility(View.GONE);
        if(PersonalSheetHelper.newInstance().isVideo(mediaInfoBean.getType())){
            ivVideoTag.setVisibility(View.VISIBLE);
            // The mask is given the same computed height as the cover so it overlays the whole
            // image.
            ComParamsSet.setPersonalSheetProductHeight(mContext,viewMask);
            viewMask.setVisibility(View.VISIBLE);
            tvDraft.setVisibility(mediaInfoBean.isDraft()?View.VISIBLE:View.GONE);
            tvPraiseNum.setVisibility(View.VISIBLE);
        }else{
            ivVideoTag.setVisibility(View.GONE);
            viewMask.setVisibility(View.GONE);
            tvPraiseNum.setVisibility(View.GONE);
        }
        // The play count is filled in for every entry, while the like count set below is visible
        // only for videos.
        holder.setText(R.id.tv_play_count, StringUtil.numberChangeToW(mediaInfoBean.getPlayNum()));
        tvPraiseNum.setText(StringUtil.numberChangeToW(mediaInfoBean.getLikeNum()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaInfoBean.isDraft()){
                    PersonalDaoImpl.newIntance().queryTidal(mediaInfoBean.getVideoLocalUrl(), new PersonalDaoImpl.PersonalTask<TidalPatRecordDraftBean>() {
                        @Override
                        public void success(TidalPatRecordDraftBean data) {
                            // The looked-up draft is not used; success only opens the general
                            // draft list rather than that draft.
                            ActivityUtils.startDraftList(mContext);
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }else{
                    PersonalSheetHelper.newInstance().productDetail(mContext,mediaInfoBean);
                }
            }
        });
    }
}
