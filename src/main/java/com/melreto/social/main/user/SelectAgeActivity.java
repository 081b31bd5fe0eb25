/*
 * Shows the age brackets fetched from the server as a single-choice list, marks the bracket
 * matching the cached user's decade, and saves a tapped bracket through the user data manager. The
 * list fills asynchronously: loadAge fetches the configuration, then initData finds the current
 * selection and binds the adapter and click handler. Nothing is shown or clickable until the fetch
 * succeeds. A successful save updates the cached decade and returns the bracket's display name to
 * the caller.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.BaseParam;
import com.melreto.social.bean.UserAgeInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectAgeActivity extends BaseActivity {
    private ListView lvSelector;
    /**
     * Filled only by the fetch callback, which clears it first so a repeated load does not
     * duplicate rows.
     */
    private List<UserAgeInfo> ageInfoList = new ArrayList<UserAgeInfo>();
    private CommAdapter<UserAgeInfo> adapter;
    /**
     * Index of the row to check; -1 matches no row position, so no check mark shows.
     */
    private int selectedPosition =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the sex-selection layout, which supplies the list view this screen needs.
        setContentView(R.layout.layout_select_sex);
        initView();
    }
    
    private void initView(){
        setBack();
        setHeadTitle(R.string.tv_age_tip);
        lvSelector = (ListView) findViewById(R.id.lv_selector);
        
        loadAge();
    }
    
    /**
     * 加载年龄段
     */
    private void loadAge(){
        BaseParam mParam=new BaseParam();
        mParam.setUrl("/app3/tools/get_age_config");
        // Goes through the no-login request path, so the age config is fetched without needing a
        // session.
        CommonDataManager.getAsyncNoLogin(new NetCallBack<Result<List<UserAgeInfo>>>(this) {

            @Override
            public void onSuccess(Result<List<UserAgeInfo>> obj) {
                ageInfoList.clear();
                ageInfoList.addAll(obj.getData());
                initData();
            }

            @Override
            public void onFail(int e, String message) {
                
            }
        }, mParam);
    }
    
    private void initData(){
        // Compares each bracket's tag id with the cached decade. The loop does not stop at a
        // match, so if two brackets share a tag id the later one is checked. For example, tag ids
        // 1, 2, 3 with decade 2 give selectedPosition 1.
        for(int i=0;i<ageInfoList.size();i++){
            if(ageInfoList.get(i).getTagId()==BaseMainApp.getInstance().userInfo.getDecade()){
                selectedPosition = i;
            }
        }
        
        adapter = new CommAdapter<UserAgeInfo>(mContext, ageInfoList, R.layout.item_select_sex) {

            @Override
            public void convert(CommViewHolder helper, UserAgeInfo item) {
                helper.setText(R.id.tv_sex, item.getName());
                ImageView ivSelected = (ImageView) helper.getView(R.id.img_selected);
                // Row views are recycled, so visibility is set both ways on every bind to avoid a
                // stale check mark.
                ivSelected.setVisibility(helper.getPosition()==selectedPosition?View.VISIBLE:View.GONE);
            }
        };
        
        lvSelector.setAdapter(adapter);
        
        lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                UserInfo mInfo = new UserInfo();
                // Captured as final so the success callback stores the same decade that was sent.
                final int decade = ageInfoList.get(position).getTagId();
                mInfo.setDecade(decade);
                UserMainDataManager.modifyDecade(mInfo, new UserMainDataManager.SimpleUserRequestCallBack(mContext) {

                    @Override
                    protected void resultCallBack(JSONObject r) {
                        BaseMainApp.getInstance().userInfo.setDecade(decade);
                        Intent mIntent = new Intent();
                        // The caller gets the bracket's name under "data" with RESULT_OK, not its
                        // tag id.
                        mIntent.putExtra("data", ageInfoList.get(position).getName());  
                        SelectAgeActivity.this.setResult(RESULT_OK, mIntent);  
                        SelectAgeActivity.this.finish();
                    }

                    @Override
                    protected void resultErrorCallBack(int ret) {
                        // On failure the screen stays open and shows the numeric return code.
                        ToastTool.showShort(BaseApplication.m_appContext, "ret:"+ret);
                    }
                });
            }
        });
    }

}
