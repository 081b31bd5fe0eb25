/*
 * Reuses TagAdapter's chip layout for constellation beans and replaces only the chip's text.
 */
package com.melreto.social.main.lbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.LbsSelectConditionInfo;

/**
 * Constellation chips of the make-friends filter; a chip shows the bean's value.
 */
public class SelectConstellationAdapter extends TagAdapter<LbsSelectConditionInfo.ConstellationBean> {

	public SelectConstellationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent call inflates flow_tag_item and fills tv_tag with String.valueOf of the bean;
		// the next line then overwrites that text with getValue().
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.tv_tag)).setText(mDataList.get(position).getValue());
		return view;
	}
}
