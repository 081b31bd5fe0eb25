/*
 * Backs a FlowTagLayout with a growing list of values; subclasses read mDataList by position and
 * may override getView.
 */
package com.melreto.social.main.lbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain tag chips for a FlowTagLayout: one flow_tag_item per value, showing its text.
 */
public class TagAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Final and only appended to, here through onlyAddAll; no method removes or replaces items.
	 */
	protected final List<T> mDataList = new ArrayList<T>();

	public TagAdapter(Context context) {
		mContext = context;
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
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.flow_tag_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tag);
		textView.setText(String.valueOf(mDataList.get(position)));
		return view;
	}

	public void onlyAddAll(List<T> datas) {
		// Appends to what is already there rather than replacing it; notifyDataSetChanged then
		// redraws the chips.
		mDataList.addAll(datas);
		notifyDataSetChanged();
	}
}
