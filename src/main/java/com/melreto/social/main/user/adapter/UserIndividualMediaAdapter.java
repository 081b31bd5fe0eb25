/*
 * Binds a user's media works into RecyclerView grid cells, choosing the icon, cover placeholder,
 * review label and click target from each item's media type and status. The caller fills the list
 * through setData, either replacing it or appending a page. The base adapter then calls convert
 * for each visible row with a recycled holder. convert resets the views it may change, then
 * branches on media type: 6, draft 0, music 5, and every other type. Each branch sets up views and
 * a click listener; after that convert loads the cover with Glide and sets the like count and the
 * status label.
 */
package com.melreto.social.main.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.bean.IndividualMediaInfoAdapter;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class UserIndividualMediaAdapter extends CommRecyclerViewAdapter<IndividualMediaInfo> {

    /**
     * Replaces the list when loadMore is false and appends when it is true. For example, a first
     * page of 20 followed by a loadMore page of 20 leaves 40 items. It does not notify observers,
     * so the caller has to refresh the view afterwards.
     */
    public void setData(List<IndividualMediaInfo> data, boolean loadMore) {
        if (!loadMore) {
            mDatas.clear();
        }
        mDatas.addAll(data);
    }


    public UserIndividualMediaAdapter(Context context) {
        super(context, new ArrayList<IndividualMediaInfo>(), R.layout.item_individual_media);
    }

    /**
     * Lets a caller supply its own list and item layout instead of the empty list and
     * item_individual_media used by the other constructor.
     */
    public UserIndividualMediaAdapter(Context context, List<IndividualMediaInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Counts the held items, giving 0 instead of failing when the list is null.
     */
    public int size() {
        return null != mDatas ? mDatas.size() : 0;
    }

    /**
     * Called for each visible row with a holder that may have shown a different item before, so
     * every visibility and listener is set again on each call.
     */
    @Override
    public void convert(CommRecyclerViewHolder holder, final IndividualMediaInfo info) {
        final int status = info.getStatus();
        final ImageView statusImageView;
        final ImageView iv;
        final TextView count;
        final TextView draft;
        statusImageView = holder.getView(R.id.img_type);
        iv = holder.getView(R.id.iv_individual_media);
        count = holder.getView(R.id.tv_individual_fav_count);
        draft = holder.getView(R.id.tv_draft_tag);
        final int mediaType = info.getMediaType();
        final int mediaId = info.getMediaId();
        // Portrait settings and the default placeholder apply to types 6, 0 and 5; only the final
        // branch switches to landscape and a wide placeholder.
        GlideConfigType configType = GlideConfigType.IMG_TYPE_PORTRAIT;
        int placeHolder=R.mipmap.img_default_show;
        String cover ;
        cover = info.getCover();
        // Resets the draft tag and like count to their defaults first, because the branches below
        // only change them in some cases and a recycled cell would otherwise keep the previous
        // item's settings.
        draft.setVisibility(View.GONE);
        count.setVisibility(View.VISIBLE);
        // Type 6 opens the tidal-pat detail screen unless the status is 5, in which case it only
        // shows a toast saying the work was deleted.
        if (mediaType == 6) {
            statusImageView.setVisibility(View.INVISIBLE);
            ComParamsSet.setIndividualMedia(mContext, iv, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 5) {
                        ToastTool.showShort(mContext, R.string.work_has_delete);
                    } else {
                        ActivityUtils.startTidalpatDetailActivity(mContext, mediaId);
                    }
                }
            });
        } else if (mediaType == 0) {//草稿
            statusImageView.setVisibility(View.INVISIBLE);
            draft.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
            // A draft without a cover uses its local video path as the image source for Glide
            // below. Draft items must be IndividualMediaInfoAdapter instances, since the cast is
            // made without a check.
            if(TextUtils.isEmpty(cover)){
                cover=((IndividualMediaInfoAdapter) info).getVideoLocalUrl();
            }
            ComParamsSet.setIndividualMedia(mContext, iv,true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a draft looks it up by its local video path and opens the draft
                    // list only when the lookup succeeds; on failure nothing happens.
                    PersonalDaoImpl.newIntance().queryTidal(((IndividualMediaInfoAdapter) info).getVideoLocalUrl(), new PersonalDaoImpl.PersonalTask<TidalPatRecordDraftBean>() {
                        @Override
                        public void success(TidalPatRecordDraftBean bean) {
                            ActivityUtils.startDraftList(mContext);
                        }

                        @Override
                        public void fail() {

                        }
                    });


                }
            });
        }else if(mediaType==5){//music
            // Music cells use the music sizing and the music icon; the review status label is
            // hidden for them further down.
            ComParamsSet.setIndividualMediaMusic(mContext, iv);
            statusImageView.setVisibility(View.VISIBLE);
            statusImageView.setImageResource(R.mipmap.icon_music);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == 5) {
                        ToastTool.showShort(mContext, R.string.work_has_delete);
                    } else {
                        // mContext is cast to Activity here, so an adapter that shows music items
                        // must be created with an Activity context.
                        ActivityUtils.startRapMusicPlay((Activity) mContext, mediaId);
                    }
                }
            });
        }else {
            statusImageView.setVisibility(View.VISIBLE);
            // Type 3 (image) shows the picture icon and hides the like count; every other type in
            // this branch shows the play icon and the count.
            statusImageView.setImageResource(mediaType == 3 ? R.mipmap.icon_pic : R.mipmap.icon_play);
            count.setVisibility(mediaType == 3 ? View.GONE : View.VISIBLE);
            configType = GlideConfigType.IMG_TYPE_LANDSCAPE;
            placeHolder = R.mipmap.img_default_big_long_no_round;
            ComParamsSet.setIndividualMedia(mContext, iv,false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only types 1 and 3 react to a click. Images open the browser without the
                    // status 5 check that videos get, and any other type here does nothing.
                    if (mediaType == 1) {//视频
                        if (status == 5) {
                            ToastTool.showShort(mContext, R.string.work_has_delete);
                        } else {
                            ActivityUtils.startVideoDetailsActivity(mContext, mediaId);
                        }

                    } else if (mediaType == 3) {//图片
                        ActivityUtils.startImageBrowse(mContext, mediaId);
                    }
                }
            });
        }
        // Glide is given the application context rather than mContext, and the same placeholder is
        // shown while loading and on error.
        Glide.with(BaseApplication.m_appContext).load(cover).placeholder(placeHolder).error(placeHolder).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontTransform().dontAnimate().into(iv);

        count.setText(StringUtil.numberChangeToW(info.getLikeNum(), 100000));
        final TextView statusTextView = holder.getView(R.id.tv_status);
        // The status label is hidden for music; otherwise status 5 shows work_not_pass on pink, 3
        // shows work_passed on green, and any other status hides it.
        if (mediaType == 5) {
            statusTextView.setVisibility(View.INVISIBLE);
        } else {
            if (status == 5) {
                statusTextView.setText(BaseApplication.m_appContext.getString(R.string.work_not_pass));
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setBackgroundColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_pink));
            } else if (status == 3) {
                statusTextView.setText(BaseApplication.m_appContext.getString(R.string.work_passed));
                statusTextView.setBackgroundColor(BaseApplication.m_appContext.getResources().getColor(R.color.theme_green));
                statusTextView.setVisibility(View.VISIBLE);
            } else {
                statusTextView.setVisibility(View.INVISIBLE);
            }
        }
    }


}
