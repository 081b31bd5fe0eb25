/*
 * Places eight MapItemView markers at fixed positions on a RelativeLayout and fills them from a
 * list of nearby users. init creates all eight markers once, positions each one from the matching
 * entries of leftMargins and topMargins, and hides it. setDataList then shows and fills one marker
 * per list entry, up to eight, hides the rest, and links each marker's tap to the
 * OnMapViewClickListener. The listener is checked for null at click time, so it can be set before
 * or after the data.
 */
package com.melreto.social.main.discorvery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.utils.DensityUtils;

import java.util.List;

public class MapView extends RelativeLayout {

    private Context context;

    // negative values are right margins against the parent's right edge
    private int[] leftMargins = {20, 168, -25, 73, -117, -25, 43, -100};
    /**
     * Margins are in dp and are converted with DensityUtils.dp2px; index i of both arrays places
     * marker i, so marker 2 sits 88dp from the top and 25dp from the right edge.
     */
    private int[] topMargins = {54, 7, 88, 206, 170, 270, 374, 349};

    /**
     * The fixed size of 8 matches the lengths of the margin arrays and the number of entries
     * DiscoverNearAdapter leaves to the map.
     */
    MapItemView[] mapItemViews = new MapItemView[8];

    private OnMapViewClickListener onMapViewClickListener;

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void setOnMapViewClickListener(OnMapViewClickListener onMapViewClickListener) {
        this.onMapViewClickListener = onMapViewClickListener;
    }

    private void init() {
        for (int i = 0; i < 8; i++) {
            mapItemViews[i] = new MapItemView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(topMargins[i]);
            // A negative entry moves the marker to the right edge and is negated into a positive
            // right margin: -117 becomes ALIGN_PARENT_RIGHT with rightMargin dp2px(117).
            if (leftMargins[i] >= 0) {
                params.leftMargin = DensityUtils.dp2px(leftMargins[i]);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = -DensityUtils.dp2px(leftMargins[i]);
            }
            addView(mapItemViews[i], params);
            // Markers stay hidden until setDataList gives them an entry.
            mapItemViews[i].setVisibility(GONE);
        }
    }

    public void setDataList(List<DiscoverNearByInfo> list) {
        // Fills min(size, 8) slots. An empty list fills none, and slots past the list length are
        // hidden. list must not be null.
        for (int i = 0, lenght = 8 > list.size() ? list.size() : 8; i < lenght; i++) {
            final DiscoverNearByInfo discoverNearByInfo = list.get(i);
            mapItemViews[i].setVisibility(VISIBLE);
            mapItemViews[i].setData(discoverNearByInfo);
            // Each call replaces the marker's listener, and the captured entry is the one just
            // set, so a tap reports the marker's current data.
            mapItemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMapViewClickListener != null) {
                        onMapViewClickListener.onMapClick(discoverNearByInfo);
                    }
                }
            });
        }
        // This runs after filling so that a list shorter than the last one clears the leftover
        // markers; for example, 5 entries after 8 hides slots 5–7.
        for (int i = Math.min(list.size(), 8); i < 8; i++) {
            mapItemViews[i].setVisibility(GONE);
        }
    }

    public interface OnMapViewClickListener {
        public void onMapClick(DiscoverNearByInfo discoverNearByInfo);
    }
}
