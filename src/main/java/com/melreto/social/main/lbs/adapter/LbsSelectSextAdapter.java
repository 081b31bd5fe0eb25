package com.melreto.social.main.lbs.adapter;

import android.content.Context;

import com.melreto.social.customview.FlowTagLayout;

/**
 * The sex chips of the make-friends filter, man first. gender 1 starts the man chip checked,
 * gender 2 the second one, any other value none.
 */
public class LbsSelectSextAdapter<T> extends TagAdapter<T> implements FlowTagLayout.OnInitSelectedPosition {

	private int gender;

	public LbsSelectSextAdapter(Context context, int gender) {
		super(context);
		this.gender = gender;
	}

	@Override
	public boolean isSelectedPosition(int position) {
		return position == gender - 1;
	}
}
