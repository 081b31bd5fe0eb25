/*
 * Backs a list or grid of profile tags, each shown as a text label whose background drawable is
 * chosen by the tag's type. setData copies the given list into the internal list, so later adds or
 * removals in the caller's list are not shown until setData is called again.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.IndividualTagInfo;

import java.util.ArrayList;
import java.util.List;

public class IndividualSheetTagAdapter extends BaseAdapter {
    private Context mContext;
    private List<IndividualTagInfo> tagInfoList = new ArrayList<>();

    public IndividualSheetTagAdapter(Context context) {
        mContext = context;
    }

    /**
     * data must not be null, or addAll throws.
     */
    public void setData(List<IndividualTagInfo> data) {
        tagInfoList.clear();
        tagInfoList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_individual_tag, parent, false);
        TextView tvTag = (TextView) mView.findViewById(R.id.tv_individual_tag);
        IndividualTagInfo tagInfo = tagInfoList.get(position);
        tvTag.setText(tagInfo.getName());
        int type = tagInfo.getType();
        // Types 1 to 5 pick a drawable; any other type keeps 0, and setBackgroundResource(0)
        // removes the background.
        int rId = 0;
        switch (type) {
            case 1://地址
                rId = R.drawable.bg_individual_location_tag;
                break;
            case 2://自定义
                rId = R.drawable.bg_individual_custom_tag;
                break;
            case 3://兴趣爱好
                rId = R.drawable.bg_individual_hoppy_tag;
                break;
            case 4://运动
                rId = R.drawable.bg_individual_sport_tag;
                break;
            case 5://星座
                rId = R.drawable.bg_individual_constell_tag;
                break;
        }
        tvTag.setBackgroundResource(rId);
        return mView;
    }
}
