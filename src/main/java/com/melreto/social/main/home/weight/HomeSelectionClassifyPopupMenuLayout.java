/*
 * Popup menu content: a vertical LinearLayout with a popup background holding one 150dp-wide
 * ListView of text rows. setTeamData replaces any earlier list with a fresh ListView and adapter,
 * and a row tap forwards the row position to the registered listener, if any. setCurrentItem marks
 * one position, which getView draws in the pink theme color while the other rows are white.
 */
package com.melreto.social.main.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.utils.DensityUtils;

/**
 * 首页递选的布局
 */
public class HomeSelectionClassifyPopupMenuLayout extends LinearLayout {
	private Context mContext;
	private HWDeviceTeamOnItemClickListener mDeviceTeamOnItemClickListener;
	/**
	 * Defaults to 0, so the first row is highlighted until setCurrentItem is called.
	 */
	private int mCurrentPosition;
	private TeamMenuListAdapter mAdapter;

	/** 回调接口 */
	public interface HWDeviceTeamOnItemClickListener {
		public void onClick(int position);
	};
	
	/**
	 * The array constructor builds the list at once; the XML constructor leaves the layout empty
	 * until setTeamData is called.
	 */
	public HomeSelectionClassifyPopupMenuLayout(Context context, String[] arrayList) {
		super(context);
		initView(context);
		setTeamData(arrayList);
	}
	public HomeSelectionClassifyPopupMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context){
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.bg_popup_window);
	}

	public void setDeviceTeamOnItemClickListener(HWDeviceTeamOnItemClickListener onItemClickListner) {
		mDeviceTeamOnItemClickListener = onItemClickListner;
	}
	
	/**
	 * 设置团队ListView
	 * @param arrayList
     */
	public void setTeamData(String[] arrayList){
		// Both removals clear the earlier ListView, so repeated calls leave only one list.
		removeAllViewsInLayout();
		removeAllViews();
		mAdapter = new TeamMenuListAdapter(arrayList);
		ListView teamListView = new ListView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Width is forced to 150 dp using the application context's density; height stays
		// wrap_content.
		layoutParams.width = DensityUtils.dp2px(BaseApplication.m_appContext, 150f);
		teamListView.setDivider(null);
		teamListView.setAdapter(mAdapter);
		teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The listener is read at tap time, so it may be set before or after the data.
				if (mDeviceTeamOnItemClickListener != null) {
					mDeviceTeamOnItemClickListener.onClick(position);
				}
			}
		});
		addView(teamListView, layoutParams);
	}
	
	/**
	 * 设置当前选定的团队
	 * @param position
     */
	public void setCurrentItem(int position){
		mCurrentPosition = position;
		// Before any data is set there is no adapter, so only the position is stored; it applies
		// when the rows are next drawn.
		if (mAdapter!=null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * ListView 适配器
	 */
	class TeamMenuListAdapter extends BaseAdapter{

		private String[] mTeamDatas;

		public TeamMenuListAdapter(String[] arrayList) {
			mTeamDatas = arrayList;
		}

		@Override
		public int getCount() {
			return mTeamDatas.length;
		}

		@Override
		public Object getItem(int position) {
			return mTeamDatas[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TeamListViewHodler viewHodler;
			// Rows are recycled: a new row inflates the layout and caches its views in a holder
			// tag, and a reused row reads that holder back.
			if (convertView == null) {
				viewHodler = new TeamListViewHodler();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_selection_classify_popup_menu , parent,false);
				viewHodler.textView = (TextView)convertView.findViewById(R.id.devices_team_popup_menu_item_txt);
				viewHodler.hintView = convertView.findViewById(R.id.devices_team_popup_menu_item_line);
				convertView.setTag(viewHodler);
			}else {
				viewHodler = (TeamListViewHodler)convertView.getTag();
			}
			// The color is set in both branches because a recycled row keeps the color from its
			// earlier position.
			if (mCurrentPosition == position) {
				viewHodler.textView.setTextColor(getResources().getColor(R.color.theme_pink));
			}else {
				viewHodler.textView.setTextColor(getResources().getColor(R.color.white));
			}
			viewHodler.textView.setText(mTeamDatas[position]);
			// The separator is hidden under the last row only, and is set both ways for the same
			// recycling reason.
			if (position == mTeamDatas.length-1) {
				viewHodler.hintView.setVisibility(View.GONE);
			}else {
				viewHodler.hintView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	class TeamListViewHodler{
		TextView textView;
		View hintView;
	}
}
