/*
 * Backs a nearby-users RecyclerView where row 0 is a map of up to eight users, row 1 is a header,
 * and later rows list the users after the first eight. getItemViewType picks the row kind from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends map and
 * content holders to their bind methods while the header gets no binding. The adapter shares one
 * list with MapView, which draws entries 0–7, and with the content rows, which read entries from
 * index 8 on. Taps from the map and from the rows both go to one OnNearClickListener, which is
 * checked for null at click time, so it may be set before or after binding.
 */
package com.melreto.social.main.discorvery.adapter;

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
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.main.discorvery.customview.MapView;
import com.melreto.social.main.discorvery.net.DiacoverNetManager;
import com.melreto.social.utils.Arith;
import com.melreto.social.utils.LbsUtils;

import java.util.List;

public class DiscoverNearAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private static final int TYPE_MAP = 1;
    private static final int TYPE_LINE = 2;
    private static final int TYPE_CONTENT = 3;

    private Context mContext;

    /**
     * The adapter keeps this reference without copying it and hands the same list to MapView on
     * every map bind.
     */
    private List<DiscoverNearByInfo> discoverNearByInfos;

    private OnNearClickListener onNearClickListener;

    public DiscoverNearAdapter(Context mContext, List<DiscoverNearByInfo> discoverNearByInfos) {
        this.mContext = mContext;
        this.discoverNearByInfos = discoverNearByInfos;
    }

    public void setOnNearClickListener(OnNearClickListener onNearClickListener) {
        this.onNearClickListener = onNearClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the map and position 1 the header; with 8 or fewer entries
        // getItemCount is 1, so only position 0 exists.
        return position == 0 ? TYPE_MAP : position == 1 ? TYPE_LINE : TYPE_CONTENT;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Each view type gets its own layout; an unmatched type yields null, which the three
        // values returned by getItemViewType never produce.
        return viewType == TYPE_MAP ? new MapViewHolder(mContext, inflater.inflate(R.layout.layout_near_map_head, viewGroup, false)) :
                viewType == TYPE_LINE ? new HeadViewHolder(mContext, inflater.inflate(R.layout.item_street_home_head, viewGroup, false))
                : viewType == TYPE_CONTENT ? new NearbyHipsterHolder(mContext, inflater.inflate(R.layout.item_discover_near, viewGroup, false)) : null;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder commRecyclerViewHolder, int position) {
        // HeadViewHolder matches neither check, so the header row keeps its inflated layout as is.
        if (commRecyclerViewHolder instanceof MapViewHolder) {
            bindMapView((MapViewHolder) commRecyclerViewHolder);
        } else if (commRecyclerViewHolder instanceof NearbyHipsterHolder) {
            bindContentView((NearbyHipsterHolder) commRecyclerViewHolder, position);
        }
    }

    private void bindMapView(MapViewHolder mapViewHolder) {
        // The map receives the full list and shows only its first eight entries; the map listener
        // is set again on each bind, replacing the previous one.
        mapViewHolder.mapView.setDataList(discoverNearByInfos);
        mapViewHolder.mapView.setOnMapViewClickListener(new MapView.OnMapViewClickListener() {
            @Override
            public void onMapClick(DiscoverNearByInfo discoverNearByInfo) {
                if (onNearClickListener != null) {
                    onNearClickListener.onItemContentClick(discoverNearByInfo);
                }
            }
        });
    }

    private void bindContentView(NearbyHipsterHolder holder, int position) {
        // This guard mirrors getItemCount: with 8 or fewer entries no content rows exist. For a
        // list of 10, positions 2 and 3 read indexes 8 and 9.
        if (discoverNearByInfos.size() <= 8) {
            return;
        }

        // the first 8 entries are shown on the map; list rows start at position 2
        final DiscoverNearByInfo discoverNearByInfo = discoverNearByInfos.get(position + 6);
        GlideImgManager.loadImage(mContext, discoverNearByInfo.getAvatar(),
                holder.iv_square_icon, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.imgLevel.setVisibility(discoverNearByInfo.isAuth() ? View.VISIBLE : View.GONE);
        holder.tv_nearby_singer_name.setText(discoverNearByInfo.getNickname());
        holder.tv_nearby_content.setText(discoverNearByInfo.getSignature());
        holder.tv_nearby_fans_count.setText(mContext.getString(R.string.user_my_focus_fans) + discoverNearByInfo.getFansNum());
        // getDis() is multiplied by 1000.0 through Arith.mul before LbsUtils.formatDistance, the
        // same scaling MapItemView uses for the map labels.
        holder.tv_nearby_distance.setText(mContext.getString(R.string.user_my_focus_distance) + LbsUtils.formatDistance(Arith.mul(discoverNearByInfo.getDis(), 1000.0)));
        // The entry's follow flag is passed to DiacoverNetManager together with the concern view,
        // which it uses to show this row's follow state.
        DiacoverNetManager.getInstance().updateFollow(holder.tv_nearby_concern, discoverNearByInfo.isFollow());

        // Listeners are set again on every bind because holders are recycled; each one captures
        // this position's entry, so a tap reports the entry last bound to the row.
        holder.tv_nearby_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNearClickListener != null) {
                    onNearClickListener.onItemConcernClick(discoverNearByInfo);
                }
            }
        });

        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNearClickListener != null) {
                    onNearClickListener.onItemContentClick(discoverNearByInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The content rows plus the map and header rows give size - 8 + 2 = size - 6. For example,
        // 12 entries give 6 items: the map, the header, and indexes 8–11. With 8 or fewer entries
        // only the map row is counted, so the header is hidden as well.
        return discoverNearByInfos.size() > 8 ? discoverNearByInfos.size() - 6 : 1;
    }

    class NearbyHipsterHolder extends CommRecyclerViewHolder {

        @InjectView(id = R.id.iv_square_icon)
        private ImageView iv_square_icon;

        @InjectView(id = R.id.tv_nearby_singer_name)
        private TextView tv_nearby_singer_name;

        @InjectView(id = R.id.tv_nearby_fans_count)
        private TextView tv_nearby_fans_count;

        @InjectView(id = R.id.tv_nearby_distance)
        private TextView tv_nearby_distance;

        @InjectView(id = R.id.tv_nearby_content)
        private TextView tv_nearby_content;

        @InjectView(id = R.id.tv_nearby_concern)
        private TextView tv_nearby_concern;

        @InjectView(id = R.id.img_level)
        private ImageView imgLevel;

        public NearbyHipsterHolder(Context context, View itemView) {
            super(context, itemView);
            // Fills the @InjectView fields from itemView; bindContentView reads these fields, so
            // the injection has to finish here, before any bind.
            ViewAnotationUtil.autoInjectAllField(this, itemView);
        }
    }

    class MapViewHolder extends CommRecyclerViewHolder {
        MapView mapView;

        public MapViewHolder(Context context, View itemView) {
            super(context, itemView);
            mapView = (MapView) itemView.findViewById(R.id.map_view);
        }
    }

    class HeadViewHolder extends CommRecyclerViewHolder {
        TextView tvPullDown;

        public HeadViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvPullDown = (TextView) itemView.findViewById(R.id.tv_pull_down);
        }
    }

    /**
     * onItemConcernClick comes only from a content row's tv_nearby_concern view;
     * onItemContentClick comes from a row body or from a map marker.
     */
    public interface OnNearClickListener {
        public void onItemConcernClick(DiscoverNearByInfo discoverNearByInfo);

        public void onItemContentClick(DiscoverNearByInfo discoverNearByInfo);
    }
}
