/*
 * Shows a list of image URLs as clickable image cells. The constructor copies the URLs.
 * onCreateViewHolder inflates one cell layout per holder. onBindViewHolder loads the URL at the
 * bound position into that holder's ImageView through GlideImgManager. Taps go to an optional
 * OnImageItemClickListener with the tapped view and the position, and that listener is read from a
 * field each time a cell binds.
 */
package com.melreto.social.main.home.concern.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

public class HomeConcernIndexRecyclerImageChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Private copy of the URLs: its size is the item count and each adapter position indexes
     * straight into it.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>();

    private Context mContext;

    /**
     * Copies urlList instead of keeping it, so later changes to the caller's list are not seen
     * here; a null urlList makes addAll throw.
     */
    public HomeConcernIndexRecyclerImageChildAdapter(Context context, List<String> urlList) {
        mImageUrls.clear();
        mImageUrls.addAll(urlList);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConcernRecyclerImageChildViewHolder concernChildViewHolder = null;

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_home_concern_index_recycler_image_child, parent, false);

        concernChildViewHolder = new ConcernRecyclerImageChildViewHolder(view);

        return concernChildViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ConcernRecyclerImageChildViewHolder concernChildViewHolder = (ConcernRecyclerImageChildViewHolder) holder;

        String imgUrl = mImageUrls.get(position);

        GlideImgManager.loadImage(mContext, imgUrl, concernChildViewHolder.mImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD_ROUND, 5));


        // The listener is checked when a cell binds, so one set after binding only takes effect as
        // cells are bound again; the position is captured at bind time, e.g. the cell bound at
        // position 2 reports 2 when tapped.
        if (mOnImageItemClickListener != null) {
            concernChildViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnImageItemClickListener.onImageItemClick(concernChildViewHolder.mImageView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    /**
     * Looks up the single ImageView once when the holder is created, so each bind reuses it
     * without another findViewById.
     */
    class ConcernRecyclerImageChildViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ConcernRecyclerImageChildViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.concern_index_recycler_image_child_item_img);
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(View view, int imagePos);
    }

    /**
     * Null until setOnImageItemClickListener is called, and while null, binding attaches no click
     * handler.
     */
    private OnImageItemClickListener mOnImageItemClickListener;

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.mOnImageItemClickListener = listener;
    }
}
