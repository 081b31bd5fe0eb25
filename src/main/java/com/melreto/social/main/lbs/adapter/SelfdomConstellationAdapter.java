/*
 * Shows constellation choices as chips labelled with each entry's value and marks as initially
 * selected any chip whose key equals the constellation given at construction. The data list starts
 * empty and is filled through onlyAddAll or clearAndAddAll, each of which notifies the layout.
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

public class SelfdomConstellationAdapter extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition{

	private Context mContext;
	private final List<LbsSelfdomTagInfo.ConstellationBean> mDataList;

	/**
	 * The initial 1 is always replaced by the constructor argument.
	 */
	int userConstellation = 1;
	List<String> tagStr = null;

	public SelfdomConstellationAdapter(Context context,int constellation,List<String> tagStr) {
		mContext = context;

		mDataList = new ArrayList<LbsSelfdomTagInfo.ConstellationBean>();
		this.userConstellation = constellation;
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

		// A new view is inflated for every position; convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(R.layout.flow_tag_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tag);
		LbsSelfdomTagInfo.ConstellationBean t = mDataList.get(position);
		// The label comes from getValue, unlike the tag adapters, which use the name.
		textView.setText(t.getValue());
		return view;
	}

	/**
	 * datas must be non-null, since addAll on null throws.
	 */
	public void onlyAddAll(List<LbsSelfdomTagInfo.ConstellationBean> datas) {
		mDataList.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * Clears first, so earlier choices do not build up.
	 */
	public void clearAndAddAll(List<LbsSelfdomTagInfo.ConstellationBean> datas) {
		mDataList.clear();
		onlyAddAll(datas);
	}

	@Override
	public boolean isSelectedPosition(int position) {
		// For example, with userConstellation 3 the chip whose key is 3 starts selected. If no key
		// matches, no chip does.
		return mDataList != null ? mDataList.get(position).getKey() == userConstellation : false ;

	}
}
