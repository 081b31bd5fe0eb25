/*
 * Builds one ImageView indicator dot per banner page and puts them into the given LinearLayout,
 * replacing any dots already there. The first dot gets the selected background and every other dot
 * gets the unselected one. The dots list is returned so a caller can restyle the dots as pages
 * change.
 */
package com.melreto.social.customview.recycleview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerDotHandler {
	private Context context = null;
	private LinearLayout pointLinear;
	private int type;
	
	public BannerDotHandler(Context context,LinearLayout pointLinear,int type){
		this.context = context;
		this.pointLinear = pointLinear;
		this.type = type;
	}
	
	public List<ImageView> getDots(int len){
		// 初始图片数据

		List<ImageView> Dots = new ArrayList<ImageView>();
		// A length below 1 still produces one dot, so an empty banner shows a single selected dot.
		if (len < 1) {
			Dots.add(getDotView(0));
		} else {
			for(int i = 0; i < len; i++){
				Dots.add(getDotView(i)); 
			}
		}
		/**
		 * 为DottedView布局，布局大小参数设置
		 */
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each dot has 5dp on both sides, which puts 10dp between neighbouring dots.
		params.setMargins(DensityUtils.dp2px(this.context, 5), 0, DensityUtils.dp2px(this.context, 5), 0);
		// Clearing the layout first means that calling this again replaces the dots instead of
		// adding more.
		pointLinear.removeAllViews();
		for (int j = 0; j < Dots.size(); j++) {
			pointLinear.addView(Dots.get(j), params);
		}
		return Dots;
	}
	private ImageView getDotView(int flag) {
		ImageView pointView = new ImageView(this.context);
		// Only index 0 starts out selected.
		if (flag == 0) {
			pointView.setBackgroundResource(R.drawable.bg_indicator_selector);
		} else {
			pointView.setBackgroundResource(R.drawable.bg_indicator_unselector);
		}
		return pointView;
	}
}
