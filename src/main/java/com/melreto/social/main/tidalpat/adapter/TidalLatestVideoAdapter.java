/*
 * Binds a flat list of video beans, one row each, with a cover, a circular avatar, the nickname
 * and an auth badge. All holders are of one kind, and their fields are filled by the annotation
 * utility. A tap on a row hands the listener the adapter's own list together with that row's
 * position.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

import java.util.List;

public class TidalLatestVideoAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private Context mContext;
    private List<TidalPatHomeBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public TidalLatestVideoAdapter(Context context, List<TidalPatHomeBean> list) {
        mData = list;
        mContext = context;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_tidal_latest_video_item, null);
        return new ViewHolder(mContext, convertView);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        final TidalPatHomeBean homeBean = mData.get(position);
        GlideImgManager.loadImage(mContext, homeBean.getCover(), viewHolder.iv_cover);
        GlideImgManager.loadImage(mContext, homeBean.getAvatar(), viewHolder.user_header_icon, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        viewHolder.video_name.setText(homeBean.getNickname());
        // The badge is set on every bind, shown or hidden, so a recycled row never keeps the
        // previous bean's badge.
        viewHolder.user_level_icon.setVisibility(homeBean.isAuth() ? View.VISIBLE : View.GONE);

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position was captured at bind time, and mData is the adapter's own list
                    // reference. The listener therefore indexes the list as it stands when tapped.
                    mOnItemClickListener.onItemClicked(mData, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends CommRecyclerViewHolder {
        @InjectView(id = R.id.iv_cover)
        private ImageView iv_cover;
        @InjectView(id = R.id.user_header_icon)
        private ImageView user_header_icon;
        @InjectView(id = R.id.video_name)
        private TextView video_name;
        @InjectView(id = R.id.user_level_icon)
        private ImageView user_level_icon;
        @InjectView(id = R.id.root)
        private View root;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            ViewAnotationUtil.autoInjectAllField(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClicked(List<TidalPatHomeBean> homeBeanList, int position);
    }

}
