/*
 * Shows a list of street posts in two row layouts chosen by each item's numeric type. Type 3 gets
 * a row with up to three square cover images, and every other type gets a single-cover row.
 * getItemViewType turns the raw type into a view-type code, onCreateViewHolder inflates by that
 * code, and onBindViewHolder picks a bind method by holder class. The list passed in is kept by
 * reference and read on every call, so changes to it need a notify call on the adapter.
 */
package com.melreto.social.main.street.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.street.bean.StreetListInfo;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.DetectTool;
import com.melreto.social.utils.StringUtil;

import java.util.List;

public class StreetCategoryListAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    private Context mContext;
    private List<StreetListInfo> streetListInfos;
    /**
     * TYPE_NEWS is returned by getItemViewType, but onCreateViewHolder treats every code other
     * than TYPE_IMAGE alike, so news and video rows share one layout and holder.
     */
    private static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    private static final int TYPE_NEWS = 3;

    public StreetCategoryListAdapter(Context mContext, List<StreetListInfo> streetListInfos) {
        this.mContext = mContext;
        this.streetListInfos = streetListInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // Raw type 1 maps to video, 3 to image, 4 to news, and any other value falls back to
        // video.
        int mediaType = streetListInfos.get(position).getType();
        return mediaType == 1 ? TYPE_VIDEO : (mediaType == 3 ? TYPE_IMAGE :
                (mediaType == 4 ? TYPE_NEWS : TYPE_VIDEO));
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return viewType == TYPE_IMAGE ? new ImageViewHolder(mContext, inflater.inflate(R.layout.item_street_category_img, parent, false)) :
                new VideoViewHolder(mContext, inflater.inflate(R.layout.item_street_category_video, parent, false));
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            bindNewsHolder((ImageViewHolder) holder, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideosHolder((VideoViewHolder) holder, position);
        }
    }

    /**
     * Fills the multi-image row with time, title, a fixed type label and up to three cover images.
     */
    private void bindNewsHolder(ImageViewHolder imgViewHolder, int position) {
        StreetListInfo streetListInfo = streetListInfos.get(position);
        imgViewHolder.tvTime.setText(streetListInfo.getModifyTime());
        imgViewHolder.tvTitle.setText(streetListInfo.getName());
        imgViewHolder.tvType.setText(R.string.street_category_image);
        List<String> covers = streetListInfo.getCover();
        // Clears the images added by an earlier bind; a recycled holder would otherwise keep its
        // old images and gain new ones on top.
        imgViewHolder.linImages.removeAllViews();
        if (covers != null && covers.size() != 0) {
            // At most three covers are shown: a list of 5 shows the first 3, and a null or empty
            // list shows none.
            int size = covers.size() >= 3 ? 3 : covers.size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(mContext);
                // Each image is square, with a side of one third of the horizontal resolution
                // minus dp2px(32). For example, a width of 1080 with dp2px(32) at 96 gives (1080 -
                // 96) / 3 = 328 pixels per side.
                int imgHeight = (DetectTool.getResolutionX(mContext) - DensityUtils.dp2px(4 * 8)) / 3;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgHeight, imgHeight);
                // Only images after the first get a 1dp left gap, so there is no gap before the
                // first image.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtils.dp2px(1.0f);
                }
                GlideImgManager.loadImage(mContext, covers.get(i), imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
                imgViewHolder.linImages.addView(imageView, layoutParams);
            }
        }
    }

    private void bindVideosHolder(VideoViewHolder videoViewHolder, int position) {
        StreetListInfo streetListInfo = streetListInfos.get(position);
        // Rows of type 1 put the formatted duration and a slash in front of the time; other rows
        // show the time alone.
        videoViewHolder.tvTime.setText((streetListInfo.getType() == 1 ? StringUtil.getMusicTime(streetListInfo.getFormatDuration()) + " / " : "") + streetListInfo.getModifyTime());
        videoViewHolder.tvTitle.setText(streetListInfo.getName());
        // Type 1 shows the play icon and hides the type label; other types hide the icon and label
        // the row as news.
        videoViewHolder.imgPause.setVisibility(streetListInfo.getType() == 1 ? View.VISIBLE : View.GONE);
        videoViewHolder.tvType.setVisibility(streetListInfo.getType() == 1 ? View.GONE : View.VISIBLE);
        videoViewHolder.tvType.setText(streetListInfo.getType() == 1 ? R.string.street_category_video : R.string.street_category_news);
        String cover = "";
        // A null or empty cover list throws here; the exception is caught and logged, and the load
        // below still runs with the initial cover value.
        try {
            cover = streetListInfo.getCover().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlideImgManager.loadImage(mContext, cover, videoViewHolder.imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
    }


    @Override
    public int getItemCount() {
        return streetListInfos.size();
    }

    class ImageViewHolder extends CommRecyclerViewHolder {
        TextView tvTime, tvTitle, tvType;
        LinearLayout linImages;

        public ImageViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.tv_type);
            linImages = itemView.findViewById(R.id.lin_imgs);
        }
    }

    class VideoViewHolder extends CommRecyclerViewHolder {
        TextView tvTime, tvTitle, tvType;
        ImageView imgCover, imgPause;
        RelativeLayout layoutCover;

        public VideoViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            imgCover = itemView.findViewById(R.id.img_cover);
            imgPause = itemView.findViewById(R.id.img_pause);
            tvType = itemView.findViewById(R.id.tv_type);
            layoutCover = itemView.findViewById(R.id.layout_cover);
            // The cover area is sized once, when the holder is created.
            ComParamsSet.setHomeVideoCategoryListHeight(mContext, layoutCover);
        }
    }

}
