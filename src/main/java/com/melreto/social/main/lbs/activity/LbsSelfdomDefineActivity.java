/*
 * Personal tag editor. It loads the user's tag data from the server, shows the attribute groups
 * through SelfdomDefineAdapter, a single-choice constellation row, and a custom-tag text that
 * opens LbsCustomTagActivity. tagsStr holds tag names and tags holds the server's tag ids; both
 * are handed to the adapters, and picking a constellation swaps its name in tagsStr. Tags, the
 * constellation and the custom text share MaxSelect slots, and onAllSelectedChanged recomputes the
 * limit after each change. Confirm posts the ids, the constellation and the custom text, then
 * closes on success.
 */
package com.melreto.social.main.lbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.LbsSelfdomTagInfo;
import com.melreto.social.customview.AllShowListView;
import com.melreto.social.customview.FlowTagLayout;
import com.melreto.social.main.lbs.adapter.SelfdomConstellationAdapter;
import com.melreto.social.main.lbs.adapter.SelfdomDefineAdapter;
import com.melreto.social.main.lbs.adapter.TagAdapter;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个性标签
 */
public class LbsSelfdomDefineActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Total picks allowed; a chosen constellation and a non-empty custom tag each use up one slot.
	 */
	public final static int MaxSelect = 4;
	private AllShowListView listView;
	private SelfdomConstellationAdapter mSelfdomConstellationTagAdapter;
	private TagAdapter<String> agAdapter;
	private TextView tvCoustom;
	private FlowTagLayout ftlConstellation;
	private String custom = "";
	/**
	 * 0 means no constellation. It starts at 1 until onGetInfoSuccess replaces it with the user's
	 * saved constellation.
	 */
	private int constellationId = 1;
	private List<LbsSelfdomTagInfo.ConstellationBean> mConstellationDataList = new ArrayList<>();
	/**
	 * Tag names read from the app's user info when the activity is created; the constellation
	 * listener adds and removes names here.
	 */
	private List<String> tagsStr = BaseMainApp.getInstance().userInfo.getTags();
	/**
	 * Tag ids from the server response; null until the load finishes, which onClick and
	 * onAllSelectedChanged check for.
	 */
	private List<Integer> tags;
	private JSONArray tagsJson;
	private LbsSelfdomTagInfo mInfo;

	private SelfdomDefineAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lbs_selfdom_define);
		initView();
		httpPost(1);
	}

	private void initView() {
		setHeadTitle(R.string.lbs_selfdom_define_title);
		setRightText(R.string.lbs_btn_confi);
		setBack();
		tvCoustom = (TextView) findViewById(R.id.tv_selfdom_tag);
		findViewById(R.id.tv_selfdom_tag).setOnClickListener(this);
		listView = (AllShowListView) findViewById(R.id.lv_lbs_selfdom_define);
		ftlConstellation = (FlowTagLayout) findViewById(R.id.ftl_constellation_lbs_selfdom_define);
		ftlConstellation.setTagCheckedMode(1);
		ftlConstellation.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
			@Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				// 移除之前星座在标签中的状态
				if (constellationId != 0) {
					for (int i = 0; i < parent.getAdapter().getCount(); i++) {
						LbsSelfdomTagInfo.ConstellationBean item = (LbsSelfdomTagInfo.ConstellationBean) parent
								.getAdapter().getItem(i);
						if (item.getKey() == constellationId) {
							if (tagsStr.contains(item.getValue())) {
								tagsStr.remove(item.getValue());
							}
							break;
						}
					}
				}

				// An empty selection clears the constellation. Otherwise the selected item's key
				// becomes constellationId and its name is added to tagsStr.
				if (selectedList == null || selectedList.size() <= 0) {
					constellationId = 0;
				} else {
					for (int i : selectedList) {
						LbsSelfdomTagInfo.ConstellationBean item = (LbsSelfdomTagInfo.ConstellationBean) parent
								.getAdapter().getItem(i);
						constellationId = item.getKey();
						tagsStr.add(item.getValue());
					}
				}
				// Resets the adapter's constellation first; onAllSelectedChanged then pushes the
				// new constellationId to it.
				adapter.setConstellationId(0);

				onAllSelectedChanged();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onHeadRightClick() {
		// Before the tag data load, confirm just closes without saving.
		if (mInfo == null)
			finish();
		else {
			// The ids are serialised for the save request, e.g. [4, 9] becomes "[4,9]".
			tagsJson = new JSONArray();
			for (int i = 0; i < tags.size(); i++) {
				tagsJson.put(tags.get(i));
			}
			httpPost(2);
		}
	}

	/**
	 * 请求个性标签 1 ，请求上传个性标签 2
	 */
	private void httpPost(int flag) {
		String relativeUrl;
		// Flag 1 loads the tag data; flag 2 saves the current choice.
		if (flag == 1) {
			relativeUrl = "/app3/home_page/user_tags_list";
			Map<String, Object> params = new HashMap<>();
			params.put("uid", BaseMainApp.getInstance().uid);
			params.put("token", BaseMainApp.getInstance().token);
			OkHttpManager.getAsyn(relativeUrl,
					params,
					new GetShareTagesTask(this, 2, LbsSelfdomTagInfo.class));

		} else if (flag == 2) {
			relativeUrl = "/app3/home_page/save_user_tags";
			Map<String, Object> params = new HashMap<>();
			params.put("uid", BaseMainApp.getInstance().uid);
			params.put("token", BaseMainApp.getInstance().token);
			params.put("tags", tagsJson.toString());
			// Sends 0 when no constellation is chosen.
			params.put("constellation", constellationId);
            // The custom tag is only sent when non-empty.
            if (!TextUtils.isEmpty(custom)) {
                params.put("custom", custom);
            }
			OkHttpManager.postAsyn(relativeUrl, params, new UpLoadInfo(this, 3,
					AutoType.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_selfdom_tag:
			// Adding a new custom tag needs a free slot. i counts the constellation slot, so with
			// a constellation chosen and 3 tags, 3 < 4 - 1 fails and the max toast shows. Before
			// the load, tags is null and the editor opens.
			if (TextUtils.isEmpty(custom)) {
				int i = constellationId == 0 ? 0 : 1;
				if (tags == null || tags.size() < MaxSelect - i) {
					Intent in = new Intent(this, LbsCustomTagActivity.class);
                    if (!TextUtils.isEmpty(custom)) {
                        in.putExtra("custom", custom);
                    }
                    startActivityForResult(in, 0);
				} else {
					ToastTool.showShort(mContext, R.string.lbs_tag_selected_max);
				}
			} else {
				// An existing custom tag can always be edited, since replacing it uses no extra
				// slot.
				Intent in = new Intent(this, LbsCustomTagActivity.class);
                if (!TextUtils.isEmpty(custom)) {
                    in.putExtra("custom", custom);
                }
                startActivityForResult(in,0);
			}

			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves custom unchanged. An empty result restores the placeholder text
        // and grey style; otherwise the text is shown in the selected style.
        if(resultCode == RESULT_OK) {
            custom = data.getStringExtra("custom");
			if(custom!=null) {
				custom = custom.trim();
			}
            if (TextUtils.isEmpty(custom)) {
                tvCoustom.setText(R.string.self_definition);
                tvCoustom.setBackgroundResource(R.drawable.bg_flow_tab_layout_tag);
                tvCoustom.setTextColor(getResources().getColor(R.color.color_999999));
                onAllSelectedChanged();
            } else {
                tvCoustom.setText(custom);
                tvCoustom.setBackgroundResource(R.drawable.bg_btn_focus_pink_solid);
                tvCoustom.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
                onAllSelectedChanged();
            }
        }
    }

    @Override
	public void finish() {
		super.finish();
	}

	/**
	 * 个性标签 的请求
	 */
	private class GetShareTagesTask extends ResultCallBack<LbsSelfdomTagInfo> {

		public GetShareTagesTask(Context context, int returnType, Class<LbsSelfdomTagInfo> clazz) {
			super(context, returnType, clazz);
		}

		@Override
		protected void resultObjectCallBack(TaskResult<LbsSelfdomTagInfo> result) {
			super.resultObjectCallBack(result);
			onGetInfoSuccess(result);
		}

		@Override
		protected void onfail() {
			super.onfail();
			ToastTool.showWhiteToast(LbsSelfdomDefineActivity.this, R.string.network_error);
		}

		@Override
		protected void resultErrorCallBack(int ret) {
			super.resultErrorCallBack(ret);
		}
	}

	private void onGetInfoSuccess(TaskResult<LbsSelfdomTagInfo> result) {
		mInfo = result.getData();
		tags = mInfo.getTags();
		// The adapter receives constellationId before it is overwritten with the server value
		// below; the onAllSelectedChanged call at the end passes the server value on to it.
		listView.setAdapter(adapter = new SelfdomDefineAdapter(this, mInfo.getList(), tags, tagsStr, custom,
				constellationId));
		constellationId = mInfo.getUserConstellation();
		mSelfdomConstellationTagAdapter = new SelfdomConstellationAdapter(this, constellationId, tagsStr);
		ftlConstellation.setAdapter(mSelfdomConstellationTagAdapter);
		mConstellationDataList = mInfo.getConstellation();
		mSelfdomConstellationTagAdapter.onlyAddAll(mConstellationDataList);
		// A custom tag saved on the server replaces the local value and is shown in the selected
		// style; otherwise the placeholder is shown.
		if (!TextUtils.isEmpty(mInfo.getCustomTags())) {
			custom = mInfo.getCustomTags();
			tvCoustom.setText(custom);
			tvCoustom.setBackgroundResource(R.drawable.bg_btn_focus_pink_solid);
			tvCoustom.setTextColor(getResources().getColor(R.color.tag_selected_text_color));
		} else {
			tvCoustom.setBackgroundResource(R.drawable.bg_flow_tab_layout_tag);
			tvCoustom.setText(R.string.self_definition);
			tvCoustom.setTextColor(getResources().getColor(R.color.color_999999));
		}

		onAllSelectedChanged();
	}

	/**
	 * 个性标签 的上传
	 */
	private class UpLoadInfo extends ResultCallBack<AutoType> {

		public UpLoadInfo(Context context, int returnType, Class<AutoType> clazz) {
			super(context, returnType, clazz);
		}

		@Override
		protected void onfail() {
			super.onfail();
			ToastTool.showWhiteToast(LbsSelfdomDefineActivity.this, R.string.network_error);
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			ToastTool.showWhiteToast(LbsSelfdomDefineActivity.this, R.string.lbs_upload_tag_success);
			LbsSelfdomDefineActivity.this.finish();
		}

		@Override
		protected void resultErrorCallBack(int ret) {
			super.resultErrorCallBack(ret);
			ToastTool.showWhiteToast(LbsSelfdomDefineActivity.this, R.string.lbs_upload_tag_fail);
		}
	}

	public void onAllSelectedChanged() {
		// 标签列表尚未加载
		if (adapter == null || tags == null) {
			return;
		}
		// 更新标签列表
		adapter.setCustom(custom);
		adapter.setConstellationId(constellationId);
		// Each set item takes one slot. With a constellation and a custom tag both set, the limit
		// is 4 - 1 - 1 = 2, so two selected ids mark the constellation row as maxed.
		int constellation = constellationId == 0 ? 0 : 1;
		int custom = TextUtils.isEmpty(this.custom) ? 0 : 1;
		ftlConstellation.setIsSelectedMax(tags.size() >= MaxSelect - constellation - custom);

		adapter.notifyDataSetChanged();

	}
}
