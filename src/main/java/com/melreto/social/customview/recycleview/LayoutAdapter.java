/*
 * Supplies the pages of an image pager: each page is a full-size ImageView that Glide fills from
 * the address at its position.
 */
package com.melreto.social.customview.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pages of a banner RecyclerViewPager: one image a page, loaded from its address.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.ImageHolder> {
    private final Context mContext;
    private final List<String> mUrls;

    public LayoutAdapter(Context context, RecyclerView recyclerView, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        // The image is cropped to fill the page without distortion.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Glide replaces any earlier request made for the same ImageView, so a recycled page does
        // not show an older image.
        Glide.with(mContext).load(mUrls.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no pages.
        return mUrls == null ? 0 : mUrls.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
