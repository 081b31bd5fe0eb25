/*
 * Feeds a list widget with HomePlazaIndexBean rows, each showing the name, the update time
 * formatted by BasicTool and a landscape cover loaded through GlideImgManager. getView inflates a
 * row only when no recycled view is passed and keeps a ViewHolder in its tag. The fields of that
 * ViewHolder are filled by ViewAnotationUtil from their @InjectView ids.
 */
package com.melreto.social.main.home.plaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.ScaleableImageView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.utils.BasicTool;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewThemeAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomePlazaIndexBean> mData;

	public NewThemeAdapter(Context context, List<HomePlazaIndexBean> data) {
		mContext = context;
		mData = data;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return mData == null?0:mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_new_theme_item, null);
			// Storing the holder in the tag lets recycled rows skip the view lookups on later
			// calls.
			convertView.setTag(new ViewHolder(convertView));
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		HomePlazaIndexBean data = (HomePlazaIndexBean) getItem(position);
		holder.title.setText(data.getName());
		new SimpleDateFormat("yyyy-MM-dd");
        holder.time.setText(BasicTool.getFormatDateWithoutHMSInSeconds(data.getUpdateTime()));
		GlideImgManager.loadImage(mContext, data.getCover(), holder.cover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
		return convertView;
	}

	class ViewHolder{
		@InjectView(id = R.id.tv_title)
		private TextView title;
		@InjectView(id = R.id.tv_time)
		private TextView time;
		@InjectView(id = R.id.iv_cover)
		private ScaleableImageView cover;

		/**
		 * Injection runs in the constructor, so the fields are ready by the time getView reads
		 * them.
		 */
		public ViewHolder(View v){
			ViewAnotationUtil.autoInjectAllField(this, v);
		}
	}

}
