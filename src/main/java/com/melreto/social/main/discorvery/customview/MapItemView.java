/*
 * Draws one user marker for the map: a LinearLayout that wraps the item_nearby_map_view layout
 * with a nickname, a distance and a circular avatar. Construction inflates the child views once.
 * setData then stores a DiscoverNearByInfo and fills those views, and MapView calls it again each
 * time its list is set.
 */
package com.melreto.social.main.discorvery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.utils.Arith;
import com.melreto.social.utils.LbsUtils;

public class MapItemView extends LinearLayout {
    private Context context;
    private TextView tvNick;
    private TextView tvDistance;
    private ImageView imgHead;

    private DiscoverNearByInfo discoverNearByInfo;

    public MapItemView(Context context) {
        this(context, null);
    }

    public MapItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // init runs once from the constructor chain; clearing the children first leaves exactly
        // one inflated layout inside.
        removeAllViews();
        // Inflating with a null root means the layout's own root layout params are not applied;
        // addView gives the view the LinearLayout defaults instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_map_view, null);
        tvNick = (TextView) view.findViewById(R.id.tv_nickname);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        imgHead = (ImageView) view.findViewById(R.id.img_head);
        addView(view);
    }

    private void initData() {
        // A null entry leaves the nickname, distance and avatar already shown in place.
        if (discoverNearByInfo != null) {
            tvNick.setText(discoverNearByInfo.getNickname());
            // This uses the same 1000.0 scaling as the nearby list rows, so an entry shows the
            // same distance text on the map and in the list.
            tvDistance.setText(LbsUtils.formatDistance(Arith.mul(discoverNearByInfo.getDis(), 1000.0)));
            GlideImgManager.loadImage(context, discoverNearByInfo.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        }
    }

    public void setData(DiscoverNearByInfo discoverNearByInfo) {
        this.discoverNearByInfo = discoverNearByInfo;
        initData();
    }
}
