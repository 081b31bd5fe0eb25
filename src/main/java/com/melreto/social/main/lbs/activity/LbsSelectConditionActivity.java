/*
 * Filter screen. It reads a gender and a JSON array of selected tag ids from the launching intent,
 * then fetches the filter options from the server. It shows a single sex row, a constellation row
 * and a list of attribute groups; the group list is backed by SelectAdapter together with the
 * `tags` list. Picking or clearing a sex stamps that sex on every group and drops any selected tag
 * ids that belong to groups with key 1. Confirming returns the gender, the last tapped
 * constellation key and the selected ids. The ids go back as a JSON array string, or as an empty
 * string when none are selected.
 */
package com.melreto.social.main.lbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LbsSelectConditionInfo;
import com.melreto.social.customview.AllShowListView;
import com.melreto.social.customview.FlowTagLayout;
import com.melreto.social.main.lbs.adapter.LbsSelectSextAdapter;
import com.melreto.social.main.lbs.adapter.SelectAdapter;
import com.melreto.social.main.lbs.adapter.SelectConstellationAdapter;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 筛选条件
 */
public class LbsSelectConditionActivity extends BaseActivity {

    /**
     * Per-gender constellation descriptions from the server response, indexed by constellation key
     * minus one; the constellation listener reads them to pick the toast text.
     */
    private List<LbsSelectConditionInfo.ConstellationManBean> mConstellationMan;
    private List<LbsSelectConditionInfo.ConstellationWomanBean> mConstellationWoman;
    private SelectConstellationAdapter constellationAdapter;
    private LbsSelectSextAdapter<String> mSexTagAdapter;
    private FlowTagLayout tagSex;
    private FlowTagLayout tagConstellation;
    private AllShowListView listView;
    /**
     * Replaced by the server's constellation list in onGetInfoSuccess.
     */
    private List<LbsSelectConditionInfo.ConstellationBean> mConstellationDataList = new ArrayList<>();
    private SelectAdapter selectAdapter;
    /**
     * Selected tag ids. The list is filled from the intent, handed to SelectAdapter when data
     * arrives, pruned by the sex listener, and serialised on confirm.
     */
    private List<Integer> tags = new ArrayList<>();
    /**
     * -1 means no sex chosen, 1 man, 2 woman; the sex listener uses these same values when it
     * stamps groups.
     */
    private int gender = -1;
    /**
     * Key of the last constellation tapped; it stays 0 if none is tapped and is returned as-is on
     * confirm.
     */
    private int currentCondition = 0;
    /**
     * Null until the filter request succeeds; the sex listener does nothing while it is null.
     */
    private LbsSelectConditionInfo mInfo;
    private String tagsStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbs_select_condition);

        Intent getIntent = getIntent();
        // Falls back to -1 (no sex) when the launching intent gives no gender.
        gender = getIntent.getIntExtra("gender", -1);
        tagsStr = getIntent.getStringExtra("tags");
        try {
            // An empty or missing string skips parsing, so tags stays empty; for example "[3,7]"
            // yields tags [3, 7]. A malformed string throws JSONException in the constructor,
            // which is caught, and nothing is added.
            if (!TextUtils.isEmpty(tagsStr)) {
                JSONArray jsonArray = new JSONArray(tagsStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    tags.add((Integer) jsonArray.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        initView();
    }

    private void initView() {
        setHeadTitle(R.string.lbs_mk_friend_select_title);
        setRightText(R.string.lbs_btn_sure);
        setBack();
        tagSex = (FlowTagLayout) findViewById(R.id.ftl_mk_friend_select_sex_tag);
        tagConstellation = (FlowTagLayout) findViewById(R.id.ftl_mk_friend_select_constellation_tag);
        listView = (AllShowListView) findViewById(R.id.lv_select_condition);
        mSexTagAdapter = new LbsSelectSextAdapter<>(this,gender);
        tagSex.setTagCheckedMode(1);
        tagSex.setAdapter(mSexTagAdapter);

        tagSex.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Sex taps made before the filter data arrive are ignored, so gender keeps its
                // incoming value.
                if (mInfo != null) {
                    // An empty selection means the sex was deselected: gender goes back to -1 and
                    // every group is stamped -1.
                    if (selectedList.size() == 0) {
                        gender = -1;
                        CustomGroup<LbsSelectConditionInfo.AttributeBean> list = mInfo.getList();
                        for (int j = 0; j < mInfo.getList().size(); j++) {
                            list.get(j).setSex(-1);
                            // Only groups whose key is 1 lose their selected ids; selections in
                            // other groups survive a sex change. Example: tags [3,7] with a key-1
                            // group holding ids 3 and 5 becomes [7].
                            if (list.get(j).getKey() == 1) {
                                for (LbsSelectConditionInfo.TagsBean tagsBean : list.get(j).getTags()) {

                                    // The Integer object makes remove(Object) run instead of
                                    // remove(int index); with a bare int, id 3 would remove
                                    // whatever sits at position 3.
                                    if (tags.contains(new Integer(tagsBean.getTagId()))) {
                                        tags.remove(new Integer(tagsBean.getTagId()));
                                    }
                                }
                            }
                        }
                        // selectAdapter is created in the same callback that sets mInfo, so it
                        // exists whenever this branch runs.
                        selectAdapter.notifyDataSetChanged();
                    } else {
                        for (int i : selectedList) {

                            // The sex is recognised by comparing the item text with the "man"
                            // string; any other item is treated as woman (2).
                            if (parent.getAdapter().getItem(i).equals(getString(R.string.lbs_mk_friend_select_sex_man))) {
                                gender = 1;
                                CustomGroup<LbsSelectConditionInfo.AttributeBean> list = mInfo.getList();
                                for (int j = 0; j < mInfo.getList().size(); j++) {
                                    list.get(j).setSex(1);
                                    if (list.get(j).getKey() == 1) {
                                        for (LbsSelectConditionInfo.TagsBean tagsBean : list.get(j).getTags()) {
                                            //移除tags中选中该属性的标签id
                                            if (tags.contains(new Integer(tagsBean.getTagId()))) {
                                                tags.remove(new Integer(tagsBean.getTagId()));
                                            }
                                        }
                                    }
                                }
                                selectAdapter.notifyDataSetChanged();
                            } else  {
                                gender = 2;
                                CustomGroup<LbsSelectConditionInfo.AttributeBean> list = mInfo.getList();
                                for (int j = 0; j < mInfo.getList().size(); j++) {
                                    list.get(j).setSex(2);
                                    if (list.get(j).getKey() == 1) {
                                        for (LbsSelectConditionInfo.TagsBean tagsBean : list.get(j).getTags()) {
                                            //移除tags中选中该属性的标签id
                                            if (tags.contains(new Integer(tagsBean.getTagId()))) {
                                                tags.remove(new Integer(tagsBean.getTagId()));
                                            }
                                        }
                                    }
                                }
                                selectAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        constellationAdapter = new SelectConstellationAdapter(this);
        tagConstellation.setAdapter(constellationAdapter);
        tagConstellation.setTagCheckedMode(1);
        tagConstellation.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Each selected index sets currentCondition to that constellation's key. The
                // description for the current gender is then read at key minus one, since keys
                // start at 1: key 3 reads element 2. A toast appears only when the key is within
                // that list and the description is non-blank. With gender -1 no toast is shown.
                for (int i : selectedList) {
                    LbsSelectConditionInfo.ConstellationBean item = (LbsSelectConditionInfo.ConstellationBean) parent.getAdapter().getItem(i);
                    currentCondition = item.getKey();
                    if (gender == 1 && mConstellationMan != null && item.getKey() <= mConstellationMan.size() && !TextUtils.isEmpty(mConstellationMan.get(item.getKey() - 1).getDescribe().toString().trim())) {
                        ToastTool.showWhiteToast(LbsSelectConditionActivity.this, mConstellationMan.get(currentCondition - 1).getDescribe());
                    } else if (gender == 2 && mConstellationWoman != null && item.getKey() <= mConstellationWoman.size() && !TextUtils.isEmpty(mConstellationWoman.get(item.getKey() - 1).getDescribe().toString().trim())) {
                        ToastTool.showWhiteToast(LbsSelectConditionActivity.this, mConstellationWoman.get(currentCondition - 1).getDescribe());
                    }
                }
            }
        });
        // Fills the sex row with man first, then woman.
        initSelfdom();
        // Runs after every view and adapter is set up, because the response callback writes into
        // listView and constellationAdapter.
        httpPost(1);
    }

    private void initSelfdom() {
        List<String> dataSource = new ArrayList<>();
        dataSource.add(getString(R.string.lbs_mk_friend_select_sex_man));
        dataSource.add(getString(R.string.lbs_mk_friend_select_sex_woman));
        mSexTagAdapter.onlyAddAll(dataSource);
    }

    /**
     * 请求筛选条件
     */
    private void httpPost(int flag) {
        // Only flag 1, the filter list request, is handled.
        if (flag == 1) {
            String relativeUrl = "app2/share/get_filter_list";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            OkHttpManager.getAsyn(relativeUrl, params, new GetSelectConditionTask(LbsSelectConditionActivity.this,
                    2, LbsSelectConditionInfo.class));
        }

    }

    /**
     * Success forwards the parsed data to onGetInfoSuccess. A network failure shows a toast. A
     * server error code falls through to the base handling only.
     */
    private class GetSelectConditionTask extends ResultCallBack<LbsSelectConditionInfo> {

        public GetSelectConditionTask(Context context, int returnType, Class<LbsSelectConditionInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultObjectCallBack(TaskResult<LbsSelectConditionInfo> result) {
            super.resultObjectCallBack(result);
            onGetInfoSuccess(result);
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(LbsSelectConditionActivity.this, R.string.network_error);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
        }
    }

    /**
     * 获取筛选条件成功之后的回调
     * @param result
     */
    private void onGetInfoSuccess(TaskResult<LbsSelectConditionInfo> result) {
        // Stamps the incoming gender on the first group keyed 1 so it matches the sex row. The
        // break leaves any later key-1 groups unstamped.
        mInfo = result.getData();
        //判断筛选条件中是否有性别属性，将性别传递过去
        for (int i = 0; i < mInfo.getList().size(); i++)
        {
            if (mInfo.getList().get(i).getKey() == 1) {
                mInfo.getList().get(i).setSex(gender);
                break;
            }
        }

        mConstellationWoman = mInfo.getConstellationInfo2();
        mConstellationMan = mInfo.getConstellationInfo1();

        // The adapter is built over the server's groups and the same tags list that the sex
        // listener prunes and confirm serialises.
        selectAdapter = new SelectAdapter(LbsSelectConditionActivity.this, mInfo.getList(), tags);
        listView.setAdapter(selectAdapter);

        mConstellationDataList = mInfo.getConstellation();
        // The constellation row stays empty when the response carries no constellation list.
        if (mConstellationDataList != null) constellationAdapter.onlyAddAll(mConstellationDataList);
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        Intent intent = new Intent();
        intent.putExtra("gender", gender);
        intent.putExtra("currentCondition", currentCondition);
        //将选中的筛选条件传回
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < tags.size(); i++) {
            jsonArray.put(tags.get(i));
        }
        // An empty selection is sent as "" rather than "[]"; the empty check in onCreate then
        // skips parsing when this value is passed back in.
        if (tags.size() > 0) {
            intent.putExtra("tags", jsonArray.toString());
        } else {
            intent.putExtra("tags","");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onAllSelectedChanged() {
        // The constellation row is flagged as maxed once 15 or more tag ids are selected.
        tagConstellation.setIsSelectedMax(tags.size() >= 15);

        selectAdapter.notifyDataSetChanged();
    }
}
