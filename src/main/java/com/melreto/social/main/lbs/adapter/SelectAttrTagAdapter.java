/*
 * Supplies tag chips to a flow layout from a CustomGroup of tags and reports which chips start
 * selected by looking each tag id up in a list shared with the caller. This class only reads that
 * list and never changes it.
 */
package com.melreto.social.main.lbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LbsSelectConditionInfo;
import com.melreto.social.customview.FlowTagLayout;

import java.util.List;

public class SelectAttrTagAdapter extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition{
	private Context mContext;
	private final CustomGroup<LbsSelectConditionInfo.TagsBean> mDataList;
	/**
	 * Selected tag ids owned by the caller; it is read afresh on each isSelectedPosition call.
	 */
	private List<Integer> tags = null;

	public SelectAttrTagAdapter(Context context,List<Integer> tags) {
		mContext = context;

		mDataList = new CustomGroup<LbsSelectConditionInfo.TagsBean>();
		this.tags = tags;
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

		// Each call inflates a new view and ignores convertView, so no chip state is carried over.
		View view = LayoutInflater.from(mContext).inflate(R.layout.flow_tag_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tag);
		LbsSelectConditionInfo.TagsBean t = mDataList.get(position);
		textView.setText(t.getName());
		return view;
	}

	/**
	 * Null input is ignored. Otherwise items are appended, so calling this twice with the same
	 * group lists each tag twice.
	 */
	public void onlyAddAll(CustomGroup<LbsSelectConditionInfo.TagsBean> datas) {
		if (datas != null) {
			mDataList.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears before adding, so the result holds only the given group, or nothing if it is null.
	 */
	public void clearAndAddAll(CustomGroup<LbsSelectConditionInfo.TagsBean> datas) {
		mDataList.clear();
		onlyAddAll(datas);
	}

	@Override
	public boolean isSelectedPosition(int position) {
		// The id is boxed and compared by value, so a tag counts as selected when its id is in the
		// shared list at the time the layout asks.
		return mDataList != null ? tags.contains(mDataList.get(position).getTagId()) : false ;
	}

}
