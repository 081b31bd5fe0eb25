/*
 * Supplies tag chips from a list of tags and marks a chip as initially selected when its tag id is
 * found in a list of ids shared with the caller. Views are built fresh for each position, and chip
 * labels show the tag name.
 */
package com.melreto.social.main.lbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.LbsSelfdomTagInfo;
import com.melreto.social.customview.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class SelfdomAttrTagAdapter extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition{
	private Context mContext;
	private final List<LbsSelfdomTagInfo.TagsBean> mDataList;
	private List<Integer> tags = null;
	private List<String> tagStr = null;
	
	public SelfdomAttrTagAdapter(Context context,List<Integer> tags,List<String> tagStr) {
		mContext = context;
		
		mDataList = new ArrayList<LbsSelfdomTagInfo.TagsBean>();
		this.tags = tags;
		this.tagStr = tagStr;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a new view on each call, leaving convertView unused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.flow_tag_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tag);
		LbsSelfdomTagInfo.TagsBean t = mDataList.get(position);
		textView.setText(t.getName());
		return view;
	}

	/**
	 * datas must be non-null, because addAll on null throws; it appends and then notifies the
	 * layout.
	 */
	public void onlyAddAll(List<LbsSelfdomTagInfo.TagsBean> datas) {
			mDataList.addAll(datas);
			notifyDataSetChanged();
	}

	/**
	 * Replaces the whole content and has the same non-null rule as onlyAddAll.
	 */
	public void clearAndAddAll(List<LbsSelfdomTagInfo.TagsBean> datas) {
		mDataList.clear();
		onlyAddAll(datas);
	}

	@Override
	public boolean isSelectedPosition(int position) {
		// Looked up against the shared ids on each call, so changes that other rows make to the
		// list show up the next time the layout asks.
		return tags.contains(mDataList.get(position).getTagId());

	}
	
}
