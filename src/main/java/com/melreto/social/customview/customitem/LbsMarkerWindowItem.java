/*
 * Map marker popup view that inflates layout_lbs_marker into itself and keeps references to its
 * head, name, sex, distance, more icon and tag container. Callers fill it through setDistance,
 * setOnMoreClick and initTags. initTags appends tag labels built by createTag into a FlowLayout,
 * so their wrapping across lines is left to that container.
 */
package com.melreto.social.customview.customitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.FlowLayout;
import com.melreto.social.utils.DensityUtils;

import java.util.List;

public class LbsMarkerWindowItem extends LinearLayout {
    private static final String TAG = LbsActionDetailWriteItem.class.getSimpleName();
    private ImageView ivHead;
    private TextView tvName;
    private ImageView ivSex;
    private TextView tvDistance;
    private ImageView ivMore;
    private FlowLayout flTags;
    private Context mContext;
    public LbsMarkerWindowItem(Context context) {
        this(context, null);
    }

    public LbsMarkerWindowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaching the inflated layout to this view lets the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_lbs_marker,this,true);
        ivHead = (ImageView) findViewById(R.id.iv_friend_detail_head);
        tvName = (TextView) findViewById(R.id.tv_frient_detail_name);
        ivSex = (ImageView) findViewById(R.id.iv_lbs_sex);
        tvDistance = (TextView) findViewById(R.id.tv_lbs_marker_distence);
        ivMore = (ImageView) findViewById(R.id.iv_lbs_marker_more);
        flTags = (FlowLayout) findViewById(R.id.fl_friend_list_detail_type);

    }
    public void initTags(List<String> tags){
        // At most three tags are added: i runs through 0, 1 and 2 while it is below tags.size(). A
        // five-item list adds indexes 0 to 2, and a one-item list adds only index 0. Earlier
        // children are kept, so repeated calls append more tags.
        for(int i =0;i<tags.size()&& i<=2;i++){
            TextView tvTag = createTag(tags.get(i));
            flTags.addView(tvTag);
        }
    }
    private TextView createTag(String tagName) {
        // Vertical padding and minimum width are computed on each call through DensityUtils.dp2px
        // from 4 and 60. Left and right padding stay 0, so the minimum width alone sets the tag's
        // horizontal size.
        int verPaddding  = DensityUtils.dp2px(mContext,4);
        int minWidth = DensityUtils.dp2px(mContext,60);
        TextView tag = new TextView(mContext);
        tag.setText(tagName);
        tag.setMinWidth(minWidth);
        tag.setPadding(0,verPaddding,0,verPaddding);
        tag.setBackgroundResource(R.drawable.bg_friend_detail_tag_one);
        tag.setGravity(Gravity.CENTER);
        return tag;
    }

    public void setIvSex(int sex) {
    }

    /**
     * Replaces the distance text with the caller's string unchanged; no unit or formatting is
     * added here.
     */
    public void setDistance(String distance) {
        tvDistance.setText(distance);
    }

    /**
     * The listener goes on the more icon only, not on the whole view.
     */
    public void setOnMoreClick(OnClickListener listener) {
        ivMore.setOnClickListener(listener);
    }
}
