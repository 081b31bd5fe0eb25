/*
 * Turns a list of days, each holding a media list, into one flat RecyclerView sequence in which
 * every day starts with a date header row followed by video, audio, image or empty-state rows.
 * setData and addData put a header item with media type -1 at index 0 of each day's list.
 * getItemCount, getPositionData and getPositionTimeData then walk the days in order, subtracting
 * each list's size to map a flat position onto a day and an index. getItemViewType picks a holder
 * kind from the media type, onCreateViewHolder inflates it, and onBindViewHolder hands it to the
 * matching bind method. Clicks go to the listener set through
 * setOnConcernRecyclerItemClickListener, and the audio play icon depends on the holder registered
 * through setAudioHolder.
 */
package com.melreto.social.main.home.plaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.concern.model.HomeMediaBean;
import com.melreto.social.main.home.concern.model.HomeMediaInfoBean;
import com.melreto.social.main.home.concern.model.HomeMediaListBean;
import com.melreto.social.main.home.plaza.model.HomePlazaDetailDailyBean;
import com.melreto.social.main.home.plaza.model.HomePlazaMediaListBean;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.StringUtil;

import java.util.List;

public class HomePlazaDetailRecyclerAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    private Context mContext;
    //时间
    private final int TYPE_TIME = 1;
    //图片
    private final int TYPE_IMAGE = 2;
    //视频
    private final int TYPE_VIDEO = 3;
    //声音
    private final int TYPE_AUDIO = 4;
    //无数据
    private final int TYPE_NOT_DATA = 5;

    /**
     * Days in display order; after setData or addData each day's media list starts with a header
     * item of media type -1, so every list size includes that header row.
     */
    private CustomGroup<HomePlazaDetailDailyBean> mDailyMediaListBean = new CustomGroup<>();
    private OnConcernRecyclerItemClickListener mOnConcernRecyclerItemClickListener;
    /**
     * Holder whose mMediaDataStr marks the audio treated as playing; bindAudioViewHolder compares
     * it with each audio row to choose the stop or play icon, and it may be null.
     */
    private AudioHolder mAudioHolder;

    /**
     * Only stored and returned here; no bind method reads it.
     */
    private int mVideoPlayPosition;

    public HomePlazaDetailRecyclerAdapter(Context context) {
        mContext = context;
    }

    //添加数据
    public void addData(List<HomePlazaDetailDailyBean> dailyMediaListBean) {
        // With data already present, at most one incoming day is merged: the outer loop stops at
        // the first old day that equals() some new day, appends the new day's media to it, and
        // removes that day from the caller's list so it gets no second header. For example, with
        // days A and B held and B2 and C incoming where B.equals(B2), B grows by B2's media and
        // only C is appended. Unlike setData, no day is relabelled as today here. With no data
        // yet, the call goes to setData.
        if (mDailyMediaListBean.size() > 0) {
            //判断日期相同，就更新（只合并第一个相同的日期）
            oldLoop:
            for (HomePlazaDetailDailyBean oldDailyBean : mDailyMediaListBean) {
                for (HomePlazaDetailDailyBean newDailyBean : dailyMediaListBean) {
                    if (oldDailyBean.equals(newDailyBean)) {
                        oldDailyBean.getMediaList().addAll(newDailyBean.getMediaList());
                        dailyMediaListBean.remove(newDailyBean);
                        // Breaking out right after remove means the inner for-each never steps
                        // again over the list it just changed.
                        break oldLoop;
                    }
                }
            }
            // Same header insertion as in setData, applied only to the days that were not merged.
            for (HomePlazaDetailDailyBean dailyBean : dailyMediaListBean) {
                HomePlazaMediaListBean homePlazaMediaListBean = new HomePlazaMediaListBean();
                HomeMediaBean homeMediaBean = new HomeMediaBean();
                homeMediaBean.setMediaType(-1);
                homePlazaMediaListBean.setMedia(homeMediaBean);
                dailyBean.getMediaList().add(0, homePlazaMediaListBean);
            }
            mDailyMediaListBean.addAll(dailyMediaListBean);
            // A full refresh is used because merged media and new headers shift positions across
            // days.
            notifyDataSetChanged();
        } else {
            setData(dailyMediaListBean);
        }

    }

    /**
     * Replaces all days with the given list, which is ignored when null so the current data stays;
     * an empty list clears the adapter. If the first day's date, parsed by
     * DateUtil.getTimeDateMillis, falls today, its date string is overwritten with the
     * home_24_hour text, which bindTimeViewHolder later checks to show the now icon. The caller's
     * beans are changed in place.
     */
    public void setData(List<HomePlazaDetailDailyBean> dailyMediaListBean) {
        if (dailyMediaListBean != null) {
            mDailyMediaListBean.clear();
            //判断是不是今日
            if (dailyMediaListBean.size() > 0 && (DateUtils.isToday(DateUtil.getTimeDateMillis(dailyMediaListBean.get(0).getDate())))) {
                dailyMediaListBean.get(0).setDate(mContext.getString(R.string.home_24_hour) + "");
            }
            // Each header item carries only media type -1, which getItemViewType maps to
            // TYPE_TIME; the header's text comes from the day's date, not from this item.
            for (HomePlazaDetailDailyBean dailyBean : dailyMediaListBean) {
                HomePlazaMediaListBean homePlazaMediaListBean = new HomePlazaMediaListBean();
                HomeMediaBean homeMediaBean = new HomeMediaBean();
                homeMediaBean.setMediaType(-1);
                homePlazaMediaListBean.setMedia(homeMediaBean);
                dailyBean.getMediaList().add(0, homePlazaMediaListBean);
            }
            mDailyMediaListBean.addAll(dailyMediaListBean);
            notifyDataSetChanged();
        }
    }

    public void setOnConcernRecyclerItemClickListener(OnConcernRecyclerItemClickListener listener) {
        mOnConcernRecyclerItemClickListener = listener;
    }


    /**
     * Takes effect on the next bind; audio rows already on screen keep their icon until rebound.
     */
    public void setAudioHolder(AudioHolder audioHolder) {
        mAudioHolder = audioHolder;
    }


    public int getVideoPlayPosition() {
        return mVideoPlayPosition;
    }

    public void setVideoPlayPosition(int videoPlayPosition) {
        mVideoPlayPosition = videoPlayPosition;
    }

    /**
     * Maps -1 to the header, 0 to the empty-state row, 2 to audio and 3 to image; every other
     * value, including 1, becomes a video row. Position must be below getItemCount so that
     * getPositionData finds an item.
     */
    @Override
    public int getItemViewType(int position) {
        HomePlazaMediaListBean media = getPositionData(position);
        switch (media.getMedia().getMediaType()) {
            case -1:
                return TYPE_TIME;
            case 0:
                return TYPE_NOT_DATA;
            case 2:
                return TYPE_AUDIO;
            case 3:
                return TYPE_IMAGE;
            default:
                return TYPE_VIDEO;
        }
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        CommRecyclerViewHolder holder = null;
        // getItemViewType returns only these five values, so the default branch, which would
        // return null, is not reached.
        switch (viewType) {
            case TYPE_VIDEO:
                holder = new VideoHolder(parent.getContext(), layoutInflater.inflate(R.layout
                        .item_home_plaza_detail_recycler_video, parent, false));
                break;
            case TYPE_AUDIO:
                holder = new AudioHolder(parent.getContext(), layoutInflater.inflate(R.layout
                        .item_home_plaza_detail_recycler_audio, parent, false));
                break;
            case TYPE_IMAGE:
                holder = new ImageHolder(parent.getContext(), layoutInflater.inflate(R.layout
                        .item_home_plaza_detail_recycler_image, parent, false));
                break;
            case TYPE_TIME:
                holder = new TimeHolder(parent.getContext(), layoutInflater.inflate(R.layout
                        .item_home_concern_index_recycler_time, parent, false));
                break;
            case TYPE_NOT_DATA:
                holder = new NotDataHolder(parent.getContext(), layoutInflater.inflate(R
                        .layout.item_home_concern_index_recycler_not_data, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // NotDataHolder rows need no data and fall through every branch.
        if (holder instanceof VideoHolder) {
            bindVideoViewHolder((VideoHolder) holder, position);
        } else if (holder instanceof AudioHolder) {
            bindAudioViewHolder((AudioHolder) holder, position);
        } else if (holder instanceof ImageHolder) {
            bindImageViewHolder((ImageHolder) holder, position);
        } else if (holder instanceof TimeHolder) {
            bindTimeViewHolder((TimeHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Header rows are counted too: two days with 2 and 3 media items give (1+2)+(1+3) = 7
        // rows.
        int count = 0;
        for (HomePlazaDetailDailyBean dailyBean : mDailyMediaListBean) {
            count += dailyBean.getMediaList().size();
        }
        return count;
    }

    //绑定视频窗口
    public void bindVideoViewHolder(final VideoHolder holder, final int position) {
        HomePlazaMediaListBean mediaListBean = getPositionData(position);
        final HomeMediaInfoBean mediaInfo = mediaListBean.getMedia().getMediaInfo();
        // Without media info the recycled holder keeps whatever the previous bind left in it.
        if (mediaInfo != null) {
            holder.mTitleTxt.setText(mediaInfo.getName());
            holder.mDurationTxt.setText(StringUtil.getMusicTime(mediaInfo.getFormatDuration()));
            holder.mContentTxt.setVisibility(TextUtils.isEmpty(mediaInfo.getDescribe()) ? View
                    .GONE : View.VISIBLE);
            holder.mContentTxt.setText(mediaInfo.getDescribe());
            GlideImgManager.loadImage(mContext, mediaInfo.getCover(), holder.mPreviewImg, new
                    GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
            // The listener receives the holder and can change these public views, so each bind
            // shows them again and a recycled row starts visible.
            holder.mPlayImg.setVisibility(View.VISIBLE);
            holder.mPreviewImg.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) holder
                    .mChildLayout.getLayoutParams();
            // Keeps a 16:9 box across the screen width less 41dp: on a 1080 px wide screen where
            // 41dp is 123 px this gives (1080-123)*9/16 = 538 px after truncation.
            childLayoutParams.height = (int) (((ScreenUtils.getScreenWidth() - DensityUtils
                    .dp2px(mContext, 41f)) * 9f / 16f));
            holder.mChildLayout.setLayoutParams(childLayoutParams);
            // The listener gets this holder and the position captured at bind time, so it can act
            // on this row directly.
            holder.mPreviewImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConcernRecyclerItemClickListener != null) {
                        mOnConcernRecyclerItemClickListener.onVideoItemClickListener
                                (mediaInfo, holder, position);
                    }
                }
            });

        }
    }

    //绑定音频窗口
    public void bindAudioViewHolder(final AudioHolder holder, final int position) {
        HomePlazaMediaListBean mediaListBean = getPositionData(position);
        final HomeMediaInfoBean mediaInfoBean = mediaListBean.getMedia().getMediaInfo();
        if (mediaInfoBean != null) {
            holder.mContentTxt.setText(mediaInfoBean.getDescribe());
            GlideImgManager.loadImage(mContext, mediaInfoBean.getCover(), holder.mPreviewImg, R
                    .mipmap.home_guangchang_beijing, R.mipmap.home_guangchang_beijing);
            holder.mAudioNameTxt.setText(mediaInfoBean.getName());
            // A match between the registered holder's mMediaDataStr and this item's first remote
            // URL shows the stop icon. Both branches set the icon because a recycled holder may
            // come from a row in the other state.
            if (mAudioHolder != null && mAudioHolder.mMediaDataStr.equals(mediaInfoBean
                    .getRemoteUrl().get(0))) {
                holder.mPlayImg.setImageResource(R.mipmap.home_focus_stop_small);
            } else {
                holder.mPlayImg.setImageResource(R.mipmap.home_focus_play_small);
            }

            // The whole audio row is clickable, while video and image rows react only on the
            // preview image.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConcernRecyclerItemClickListener != null) {
                        mOnConcernRecyclerItemClickListener.onAudioItemClickListener
                                (mediaInfoBean, holder, position);
                    }
                }
            });
        }
    }

    //绑定图文窗口
    public void bindImageViewHolder(final ImageHolder holder, final int position) {
        HomePlazaMediaListBean mediaListBean = getPositionData(position);
        final HomeMediaInfoBean mediaInfoBean = mediaListBean.getMedia().getMediaInfo();
        // The 16:9 height is set before the null check, so rows without media info keep the same
        // size.
        LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) holder
                .mChildLayout.getLayoutParams();
        childLayoutParams.height = (int) (((ScreenUtils.getScreenWidth() - DensityUtils
                .dp2px(mContext, 41f)) * 9f / 16f));
        holder.mChildLayout.setLayoutParams(childLayoutParams);
        if (mediaInfoBean != null) {
            holder.mContentTxt.setVisibility(TextUtils.isEmpty(mediaInfoBean.getDescribe()) ?
                    View.GONE : View.VISIBLE);
            holder.mContentTxt.setText(mediaInfoBean.getDescribe());
            // Shows the number of remote URLs, for example 3 for three, and is hidden when there
            // are none.
            holder.mImageCountTxt.setVisibility(mediaInfoBean.getRemoteUrl().size() > 0 ? View
                    .VISIBLE : View.GONE);
            holder.mImageCountTxt.setText(mediaInfoBean.getRemoteUrl().size() + "");
            GlideImgManager.loadImage(mContext, mediaInfoBean.getCover(), holder.mPreviewImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
            holder.mPreviewImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConcernRecyclerItemClickListener != null) {
                        // The child index passed is always 0.
                        mOnConcernRecyclerItemClickListener.onChildImageItemClickListener(v,
                                mediaInfoBean, position, 0);
                    }
                }
            });
        }
    }

    //绑定时间窗口
    public void bindTimeViewHolder(TimeHolder holder, int position) {
        // Picks the now icon only when the date text equals the home_24_hour string that setData
        // writes into today's first day; every other date gets the regular focus icon.
        String timeStr = getPositionTimeData(position);
        holder.mTimeTxt.setText(getPositionTimeData(position));
        if (timeStr.equals(mContext.getString(R.string.home_24_hour))) {
            holder.mTimeIcon.setBackgroundResource(R.mipmap.home_focus_now);
        } else {
            holder.mTimeIcon.setBackgroundResource(R.mipmap.icon_home_focus);
        }
    }


    /**
     * Subtracts each day's list size until the position falls inside one: with sizes 3 and 4,
     * position 5 becomes 5-3 = 2 and returns the second day's item at index 2. Returns null when
     * the position is at or past getItemCount.
     */
    public HomePlazaMediaListBean getPositionData(int position) {
        for (HomePlazaDetailDailyBean dailyBean : mDailyMediaListBean) {
            if (position < dailyBean.getMediaList().size()) {
                return dailyBean.getMediaList().get(position);
            }
            position -= dailyBean.getMediaList().size();
        }
        return null;
    }


    //获取每一条的时间数据，也就是日期
    public String getPositionTimeData(int position) {
        for (HomePlazaDetailDailyBean dailyBean : mDailyMediaListBean) {
            if (position < dailyBean.getMediaList().size()) {
                return dailyBean.getDate();
            }
            position -= dailyBean.getMediaList().size();
        }
        return "";
    }

    //获取数据源的数量
    public int getDataSize() {
        int count = 0;
        for (HomePlazaDetailDailyBean dailyBean : mDailyMediaListBean) {
            for (HomePlazaMediaListBean mediaListBean : dailyBean.getMediaList()) {
                switch (mediaListBean.getMedia().getMediaType()) {
                    case 1:
                    case 2:
                    case 3:
                        count++;
                        break;
                    default:
                        break;
                }
            }
        }
        return count;
    }

    //视频的ViewHolder
    public class VideoHolder extends CommRecyclerViewHolder {
        public TextView mContentTxt = (TextView) getView(R.id
                .home_plaza_detail_recycler_video_content_txt);
        public TextView mTitleTxt = (TextView) getView(R.id.home_plaza_detail_recycler_video_title_txt);
        public TextView mDurationTxt = (TextView) getView(R.id.home_plaza_detail_recycler_video_duration_txt);
        public ImageView mPreviewImg = (ImageView) getView(R.id.home_plaza_detail_recycler_video_preview_img);
        public View mPlayImg = getView(R.id.home_plaza_detail_recycler_video_play_img);
        public RelativeLayout mChildLayout = (RelativeLayout) getView(R.id
                .home_plaza_detail_recycler_video_child_layout);

        public VideoHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    //图文的ViewHolder
    class ImageHolder extends CommRecyclerViewHolder {
        TextView mContentTxt = (TextView) getView(R.id.home_plaza_detail_recycler_image_content_txt);
        ImageView mPreviewImg = (ImageView) getView(R.id.home_plaza_detail_recycler_image_preview_img);
        TextView mImageCountTxt = (TextView) getView(R.id.home_plaza_detail_recycler_image_count_txt);
        View mChildLayout = getView(R.id.home_plaza_detail_recycler_image_child_layout);

        public ImageHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    //时间的ViewHolder
    class TimeHolder extends CommRecyclerViewHolder {
        TextView mTimeTxt = (TextView) getView(R.id.home_concern_index_recycler_time_txt);
        View mTimeIcon = getView(R.id.home_concern_index_recycler_time_img);

        public TimeHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Shows only its inflated layout, since onBindViewHolder binds nothing into it.
     */
    class NotDataHolder extends CommRecyclerViewHolder {

        public NotDataHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    public class AudioHolder extends CommRecyclerViewHolder {
        public String mMediaDataStr;
        public TextView mContentTxt = (TextView) getView(R.id.home_plaza_detail_recycler_audio_content_txt);
        public ImageView mPreviewImg = (ImageView) getView(R.id.home_plaza_detail_recycler_audio_preview_img);
        public TextView mAudioNameTxt = (TextView) getView(R.id.home_plaza_detail_recycler_audio_name_txt);
        public ImageView mPlayImg = (ImageView) getView(R.id.home_plaza_detail_recycler_audio_play_img);


        public AudioHolder(Context context, View itemView) {
            super(context, itemView);
        }

    }


    /**
     * Only the video, audio and child-image callbacks are called by this adapter, each with the
     * adapter position captured at bind time.
     */
    public interface OnConcernRecyclerItemClickListener {
        void onItemClickListener(HomeMediaListBean media, int position);

        void onIconItemClickListener(HomeMediaListBean media, int position);

        void onVideoItemClickListener(HomeMediaInfoBean homeMediaInfoBean, HomePlazaDetailRecyclerAdapter
                .VideoHolder videoHolder, int position);


        void onChildImageItemClickListener(View view, HomeMediaInfoBean homeMediaInfoBean, int
                parentPosition, int position);

        void onAudioItemClickListener(HomeMediaInfoBean homeMediaInfoBean, HomePlazaDetailRecyclerAdapter
                .AudioHolder audioHolder, int position);
    }
}
