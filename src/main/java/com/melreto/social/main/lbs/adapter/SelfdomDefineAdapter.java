/*
 * Shows one row per tag group for LbsSelfdomDefineActivity, each with a flow layout fed by a new
 * SelfdomAttrTagAdapter that shares the id and name lists. A selection in a row removes that row's
 * ids and names from both lists, adds the chosen ones, then calls onAllSelectedChanged on the
 * activity. The cap allows four picks, minus one for a constellation and one for custom text, and
 * these setters only take effect when rows are bound again.
 */
package com.melreto.social.main.lbs.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.LbsSelfdomTagInfo;
import com.melreto.social.customview.FlowTagLayout;
import com.melreto.social.main.lbs.activity.LbsSelfdomDefineActivity;

import java.util.List;

public class SelfdomDefineAdapter extends BaseAdapter{
	private static final String TAG = "SelfdomDefineAdapter";
	/**
	 * Serves both as the inflation context and as the target of the selection callback.
	 */
	private LbsSelfdomDefineActivity mContext = null;
	/**
	 * Ids and names are added and removed together, so the two lists stay in step.
	 */
	private List<Integer> tags = null;
	private List<String> tagStr = null;
	private String custom;
	/**
	 * Zero means no constellation is chosen; any other value uses up one of the four slots.
	 */
	private int constellationId ;

	private List<LbsSelfdomTagInfo.ListBean> mData;
	
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public SelfdomDefineAdapter(LbsSelfdomDefineActivity context, List<LbsSelfdomTagInfo.ListBean> data,List<Integer> tags,List<String> tagStr,String costum,int constellationId) {
		this.mContext = context;
		mData = data;
		this.tags = tags;
		this.tagStr = tagStr;
		this.custom = costum;
		this.constellationId = constellationId;
	}

	/**
	 * Rows that are already shown keep their cap flag until getView runs for them again.
	 */
	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setConstellationId(int constellationId) {
		this.constellationId = constellationId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.item_lbs_selfdom_define, null);
			
			holder.layout = (FlowTagLayout) convertView.findViewById(R.id.ftl_love_lbs_selfdom);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_lbs_selfdom_define);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_select_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		final LbsSelfdomTagInfo.ListBean listBean = mData.get(position);

		holder.tvTitle.setText(listBean.getValue());
		// Created before the mode is set, attached after, and filled last, once the listener is in
		// place.
		final SelfdomAttrTagAdapter selfdomTagAdapter = new SelfdomAttrTagAdapter(mContext,tags,tagStr);
		
		if(listBean.getSelectType() == 1){
			holder.layout.setTagCheckedMode(1);
			holder.tvType.setText(R.string.lbs_tag_single);
			holder.tvType.setVisibility(View.VISIBLE);
		}else{
			holder.layout.setTagCheckedMode(2);
			holder.tvType.setText(R.string.lbs_tag_muti);
			holder.tvType.setVisibility(View.VISIBLE);
		}

		holder.layout.setAdapter(selfdomTagAdapter);

		boolean hasConstellation = false;
		boolean hasCustom = false;

		// The constellation counts only when the id is non-zero.
		if (constellationId == 0){
			hasConstellation = false;
		}else{
			hasConstellation = true;
		}

		// Null or empty custom text does not use a slot. For example, with constellation 5 and
		// custom "x" the limit is 4-1-1=2, so holding 2 ids marks the row full.
		if (TextUtils.isEmpty(custom)){
			hasCustom = false;
		}else{
			hasCustom = true;
		}
		// at most four selections in total; a chosen constellation and a custom tag each take one
		holder.layout.setIsSelectedMax(tags.size() < 4 - (hasConstellation ? 1 : 0) - (hasCustom ? 1 : 0) ? false : true);

		holder.layout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

				LbsSelfdomTagInfo.TagsBean item;
				for (int i = 0; i < parent.getAdapter().getCount(); i++) {
					item = (LbsSelfdomTagInfo.TagsBean) parent.getAdapter().getItem(i);

					// Boxing makes the removal by value. The name is also removed by value, and
					// only its first equal entry goes.
					if(tags.contains(new Integer(item.getTagId())) ){
						tags.remove(new Integer(item.getTagId()));
						tagStr.remove(item.getName());
					}
				}

				// Selected positions are indexes into this row's tag adapter, turned into ids and
				// names in that order.
				if(selectedList != null && selectedList.size()>0){
					for (int i : selectedList) {
						item = (LbsSelfdomTagInfo.TagsBean) parent.getAdapter().getItem(i);
						tags.add(item.getTagId());

						tagStr.add(item.getName());
					}
				}
				// Runs after every selection, including an empty one, once both lists are updated,
				// so the activity sees the final state.
				mContext.onAllSelectedChanged();

			}
		});
		// A null tag list leaves the row with no chips, which avoids onlyAddAll failing on null.
		if(listBean.getTags() != null){
			selfdomTagAdapter.onlyAddAll(listBean.getTags());
		}

		return convertView;
	}

	static class Holder{
		FlowTagLayout layout;
		TextView tvTitle;
		TextView tvType;
	}
}
