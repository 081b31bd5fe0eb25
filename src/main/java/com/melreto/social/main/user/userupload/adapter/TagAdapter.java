/*
 * Feeds TagInfo-derived items to a TagLayout, inflating one flow_tag_item view per tag with its
 * tag name as the text. clearAndAddAll replaces the whole list and notifies the layout.
 * isSelectedPosition reads each tag's select flag, which lets the layout mark the tags that start
 * selected.
 */
package com.melreto.social.main.user.userupload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.widget.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagLayout, one text each; a selected tag starts selected.
 */
public class TagAdapter<T extends TagInfo> extends BaseAdapter implements TagLayout.OnInitSelectedPosition {

    private final Context mContext;
    /**
     * The adapter owns this list, and clearAndAddAll copies the caller's items into it. Later
     * changes to the caller's list therefore do not show until the next clearAndAddAll.
     */
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular tag once
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.flow_tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        textView.setText(mDataList.get(position).getTagName());
        return view;
    }

    /**
     * Replaces the tags with a copy of the given list.
     */
    public void clearAndAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mDataList.get(position).isSelect();
    }
}
