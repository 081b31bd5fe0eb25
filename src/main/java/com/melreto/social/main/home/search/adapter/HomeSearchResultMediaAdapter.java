/*
 * Adapts a list of SearchMediaBean search results into a RecyclerView in which every row, whatever
 * its media type, is inflated from one common layout and filled by bindMediaHolder. setData
 * replaces the backing list and addData appends to it, and each then redraws the whole list with
 * notifyDataSetChanged. Binding reads the bean's type code to choose the badge background, the
 * badge colour and text, and which count is shown. It then fills in the name, the play or watch
 * count and the cover, and passes taps to the registered OnClickMediaItemListener.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchMediaBean;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @TiTle HomeSearchResultMediaAdapter
 * @Description 视频、音频、图片适配器(搜索结果)
 */

public class HomeSearchResultMediaAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * Type codes compared against SearchMediaBean.getType(). The switch in bindMediaHolder styles
     * video rows (1) and image rows (3).
     */
    private final int TYPE_VIDEO = 1;
    private final int TYPE_AUDIO = 2;
    private final int TYPE_IMAGE = 3;

    /**
     * Code 6 also gets its own badge in bindMediaHolder and shares the collect-count text with
     * image rows.
     */
    private final int TYPE_TIDAL_PAT = 6;

    /**
     * Used as the context for cover image loading, while the count format strings are read through
     * BaseApplication.m_appContext instead.
     */
    private Context mContext;

    /**
     * Holds a single tap receiver, so a later call replaces the earlier one. Passing null turns
     * taps off, because every click handler checks for null before calling it.
     */
    public void setOnClickMediaItemListener(OnClickMediaItemListener onClickMediaItemListener) {
        mOnClickMediaItemListener = onClickMediaItemListener;
    }

    private OnClickMediaItemListener mOnClickMediaItemListener;

    /**
     * The list starts empty, so getItemCount and getItemViewType work before any results arrive.
     */
    public HomeSearchResultMediaAdapter(Context context) {
        mContext = context;
        mSearchMediaBeen = new ArrayList<>();
    }

    /**
     * Replaces all rows with a copy of the given items, and a null argument leaves the adapter
     * empty. The full notifyDataSetChanged rebinds every row, which also renews the position
     * captured by each click handler.
     */
    public void setData(ArrayList<SearchMediaBean> searchMediaBeen) {
        mSearchMediaBeen.clear();
        if (searchMediaBeen != null) {
            mSearchMediaBeen.addAll(searchMediaBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of results after the current ones. A null argument appends nothing but still
     * triggers a full redraw.
     */
    public void addData(ArrayList<SearchMediaBean> searchMediaBeen) {
        if (searchMediaBeen != null) {
            mSearchMediaBeen.addAll(searchMediaBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Backing list owned by this adapter. The constructor creates it, and setData and addData only
     * change its contents, so it is never reassigned to null.
     */
    ArrayList<SearchMediaBean> mSearchMediaBeen;

    /**
     * Returns the bean's own type code, so RecyclerView keeps separate holder pools per media type
     * even though onCreateViewHolder inflates the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return mSearchMediaBeen.get(position).getType();
    }

    /**
     * Ignores viewType and always inflates item_search_result_common_media into a
     * CommonMediaHolder. attachToRoot is false, so parent is used only for layout parameters.
     */
    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommRecyclerViewHolder commRecyclerViewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        commRecyclerViewHolder = new CommonMediaHolder(parent.getContext(), layoutInflater.inflate(R.layout.item_search_result_common_media, parent, false));
        return commRecyclerViewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder creates only CommonMediaHolder instances.
     */
    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        bindMediaHolder((CommonMediaHolder) holder, position);
    }

    private void bindVideoHolder(VideoHolder videoHolder, final int position) {
        GlideImgManager.loadImage(mContext, mSearchMediaBeen.get(position).getCover(), videoHolder.mImageView,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE_ROUND, 5));

        videoHolder.mContentTxt.setText(mSearchMediaBeen.get(position).getDescribe());
        videoHolder.mPlayCountTxt.setText(mContext.getString(R.string.home_search_media_play_number, StringUtil.numberChangeToW(mSearchMediaBeen.get(position).getPlayNum())));
        videoHolder.mCommentCountTxt.setText(mContext.getString(R.string.home_search_media_barrage_number, StringUtil.numberChangeToW(mSearchMediaBeen.get(position).getCommentNum())));

        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickMediaItemListener != null) {
                    mOnClickMediaItemListener.onClickMedia(mSearchMediaBeen.get(position), position);
                }
            }
        });
    }

    private void bindAudioHolder(AudioHolder audioHolder, final int position) {
        GlideImgManager.loadImage(mContext, mSearchMediaBeen.get(position).getCover(), audioHolder.mImageView,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT_ROUND, 10));
        audioHolder.mContentTxt.setText(mSearchMediaBeen.get(position).getDescribe());
        audioHolder.mTimeTxt.setText("" + mSearchMediaBeen.get(position).getFormatDuration());
        audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickMediaItemListener != null) {
                    mOnClickMediaItemListener.onClickMedia(mSearchMediaBeen.get(position), position);
                }
            }
        });
    }

    private void bindImageHolder(ImageHolder imageHolder, final int position) {
        List<String> remoteUrls = mSearchMediaBeen.get(position).getRemoteUrl();
        if (remoteUrls.size() > 0) {
            GlideImgManager.loadImage(mContext, remoteUrls.get(0), imageHolder.mImageView1);
        }

        imageHolder.mContentTxt.setText(mSearchMediaBeen.get(position).getDescribe());
        imageHolder.mPlayCountTxt.setText(mContext.getString(R.string.home_search_media_play_number_image, StringUtil.numberChangeToW(mSearchMediaBeen.get(position).getPlayNum())));
        imageHolder.mImageCountTxt.setText("" + mSearchMediaBeen.get(position).getRemoteUrl().size());
        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickMediaItemListener != null) {
                    mOnClickMediaItemListener.onClickMedia(mSearchMediaBeen.get(position), position);
                }
            }
        });
    }

    /**
     * Fills one common row from the bean at position: the type badge, the action count, the name,
     * the play or watch count, the cover and the tap handler.
     */
    private void bindMediaHolder(CommonMediaHolder mediaHolder, final int position) {
        final SearchMediaBean searchMediaBean = mSearchMediaBeen.get(position);
        if (searchMediaBean == null) {
            return;
        }

        int type = searchMediaBean.getType();
        // Holders are recycled, so the image count is hidden first and only the image case below
        // shows it again. Without this reset, a video row could keep an earlier image row's count.
        mediaHolder.tvImageCount.setVisibility(View.GONE);
        switch (type) {
            // Video rows show the comment count through the barrage count format.
            case TYPE_VIDEO:
                mediaHolder.tvMediaType.setBackgroundResource(R.drawable.bg_search_media_video);
                mediaHolder.tvMediaType.setTextColor(Color.parseColor("#358bff"));
                mediaHolder.tvMediaType.setText(R.string.home_search_video_tip);

                mediaHolder.tvMediaActionCount.setText(String.format(BaseApplication.m_appContext.getString(R.string.home_search_barrage_count_format),
                        StringUtil.numberChangeToW(searchMediaBean.getCommentNum())));

                break;
            // Image rows show how many remote URLs the bean has, so three URLs display "3" and a
            // null list displays "0". Their action count is the collect number.
            case TYPE_IMAGE:
                List<String> urls = searchMediaBean.getRemoteUrl();
                mediaHolder.tvImageCount.setVisibility(View.VISIBLE);
                mediaHolder.tvImageCount.setText(String.valueOf(urls == null ? 0 : urls.size()));
                mediaHolder.tvMediaType.setBackgroundResource(R.drawable.bg_search_media_image);
                mediaHolder.tvMediaType.setTextColor(Color.parseColor("#f39800"));
                mediaHolder.tvMediaType.setText(R.string.home_search_image_tip);

                mediaHolder.tvMediaActionCount.setText(String.format(BaseApplication.m_appContext.getString(R.string.home_search_collect_count_format),
                        StringUtil.numberChangeToW(searchMediaBean.getCollectNum())));

                break;
            // Code 6 rows use the same collect count format as image rows, but with their own
            // badge background, colour and label.
            case TYPE_TIDAL_PAT:
                mediaHolder.tvMediaType.setBackgroundResource(R.drawable.bg_search_media_tidal);
                mediaHolder.tvMediaType.setTextColor(Color.parseColor("#f33f40"));
                mediaHolder.tvMediaType.setText(R.string.home_search_tidal_tip);

                mediaHolder.tvMediaActionCount.setText(String.format(BaseApplication.m_appContext.getString(R.string.home_search_collect_count_format),
                        StringUtil.numberChangeToW(searchMediaBean.getCollectNum())));
                break;
        }

        mediaHolder.tvMediaNm.setText(searchMediaBean.getDescribe());

        // Image rows show their play number with the watch format, and every other type uses the
        // play format. In both cases the number first goes through StringUtil.numberChangeToW.
        if (type == TYPE_IMAGE) {
            mediaHolder.tvMediaPlayCount.setText(String.format(BaseApplication.m_appContext.getString(R.string.home_search_watch_count_format),
                    StringUtil.numberChangeToW(searchMediaBean.getPlayNum())));
        } else {
            mediaHolder.tvMediaPlayCount.setText(String.format(BaseApplication.m_appContext.getString(R.string.home_search_play_count_format),
                    StringUtil.numberChangeToW(searchMediaBean.getPlayNum())));
        }


        // The cover is loaded with the IMG_TYPE_HEAD config for every type.
        GlideImgManager.loadImage(mContext, searchMediaBean.getCover(), mediaHolder.ivMediaCover,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));


        // The handler captures the bean and position from this bind. Any data change redraws the
        // list through notifyDataSetChanged, which binds a fresh handler with current values.
        mediaHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickMediaItemListener != null) {
                    mOnClickMediaItemListener.onClickMedia(searchMediaBean, position);
                }
            }
        });
    }

    /**
     * Size of the backing list, which is 0 until data is set.
     */
    @Override
    public int getItemCount() {
        return mSearchMediaBeen.size();
    }

    class VideoHolder extends CommRecyclerViewHolder {
        ImageView mImageView;
        TextView mContentTxt;
        TextView mPlayCountTxt;
        TextView mCommentCountTxt;

        public VideoHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    class AudioHolder extends CommRecyclerViewHolder {
        ImageView mImageView;
        TextView mContentTxt;
        TextView mTimeTxt;

        public AudioHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    class ImageHolder extends CommRecyclerViewHolder {
        ImageView mImageView1;
        TextView mContentTxt;
        TextView mPlayCountTxt;
        TextView mImageCountTxt;

        public ImageHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Java field initialisers run only after super(context, itemView) returns, so these getView
     * lookups run on a holder whose base constructor has already received the inflated item view.
     */
    class CommonMediaHolder extends CommRecyclerViewHolder {
        ImageView ivMediaCover = getView(R.id.iv_media_cover);
        TextView tvMediaNm = getView(R.id.tv_media_nm);
        TextView tvMediaPlayCount = getView(R.id.tv_media_play_count);
        TextView tvMediaActionCount = getView(R.id.tv_media_action_count);
        TextView tvMediaType = getView(R.id.tv_media_type);
        TextView tvImageCount = getView(R.id.tv_image_count);

        public CommonMediaHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * Receives the tapped bean and the position that row had when it was bound.
     */
    public interface OnClickMediaItemListener {
        void onClickMedia(SearchMediaBean searchMediaBean, int position);
    }
}
