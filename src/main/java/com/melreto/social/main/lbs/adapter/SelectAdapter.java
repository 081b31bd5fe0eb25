/*
 * Shows one row per attribute, each with a tag layout filled by a new SelectAttrTagAdapter, and
 * all rows share the caller's list of selected tag ids. When tags are selected in a row, the row's
 * own ids are first removed from the shared list, then the ids selected now are added back. The
 * list therefore holds selections from every row. Its size sets the cap flag, which is raised at
 * 15 ids when a row is bound and again after each non-empty selection.
 */
package com.melreto.social.main.lbs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.LbsSelectConditionInfo;
import com.melreto.social.customview.FlowTagLayout;

import java.util.List;

public class SelectAdapter extends BaseAdapter{
	private static final String TAG = "SelfdomDefineAdapter";
	private Context mContext = null;
	/**
	 * Caller-owned list of selected tag ids, shared with every SelectAttrTagAdapter this class
	 * creates and changed in place by the row listeners.
	 */
	private List<Integer> tags = null;

	private List<LbsSelectConditionInfo.AttributeBean> mData;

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

	public SelectAdapter(Context context, List<LbsSelectConditionInfo.AttributeBean> data,List<Integer> tags) {
		this.mContext = context;
		mData = data;
		this.tags = tags;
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
		
		final LbsSelectConditionInfo.AttributeBean listBean = mData.get(position);

		holder.tvTitle.setText(listBean.getValue());
		
		// Select type 1 gives checked mode 1 (single); any other value, 0 included, gives mode 2
		// (multi).
		if(listBean.getSelectType() == 1){
			holder.layout.setTagCheckedMode(1);
			holder.tvType.setText(R.string.lbs_tag_single);
			holder.tvType.setVisibility(View.VISIBLE);
		}else{
			holder.layout.setTagCheckedMode(2);
			holder.tvType.setText(R.string.lbs_tag_muti);
			holder.tvType.setVisibility(View.VISIBLE);
		}

		final Holder tagHolder = holder;
		// A new tag adapter on each bind keeps a recycled row from keeping the previous row's
		// tags. It is attached first and then filled, and the fill notifies the layout.
		SelectAttrTagAdapter selfdomTagAdapter = new SelectAttrTagAdapter(mContext,tags);
		holder.layout.setAdapter(selfdomTagAdapter);
		// key 1 has separate tag lists depending on sex
		if(listBean.getKey() ==1 ){
			if(listBean.getSex() == 1){
				selfdomTagAdapter.onlyAddAll(listBean.getTags1());
			}else if(listBean.getSex() == 2){
				selfdomTagAdapter.onlyAddAll(listBean.getTags2());
			}else{
				selfdomTagAdapter.onlyAddAll(listBean.getTags());
			}

		}else{
			selfdomTagAdapter.onlyAddAll(listBean.getTags());
		}

		// The count covers all rows, so if 15 ids are already held from other rows, this row is
		// flagged as full too.
		holder.layout.setIsSelectedMax(tags.size() >= 15);

		holder.layout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

				LbsSelectConditionInfo.TagsBean item;
				// Clearing this row's ids first drops tags that were deselected, while ids that
				// belong to other rows stay.
				for (int i = 0; i < parent.getAdapter().getCount(); i++) {
					item = (LbsSelectConditionInfo.TagsBean) parent.getAdapter().getItem(i);

					// Boxing the id makes remove(Object) match by value; an int argument would be
					// taken as an index.
					if(tags.contains(new Integer(item.getTagId())) ){
						tags.remove(new Integer(item.getTagId()));

					}
				}

				// An empty selection leaves this row's ids cleared and does not recompute the cap
				// flag.
				if(selectedList != null && selectedList.size()>0){
					for (int i : selectedList) {
						item = (LbsSelectConditionInfo.TagsBean) parent.getAdapter().getItem(i);
						tags.add(item.getTagId());
					}
					tagHolder.layout.setIsSelectedMax(tags.size() >= 15);
				}

			}
		});

		return convertView;
	}

	static class Holder{
		FlowTagLayout layout;
		TextView tvTitle;
		TextView tvType;
	}
}
