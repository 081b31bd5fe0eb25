/*
 * Lets the user pick their sex from a fixed string-array resource, checks the row matching the
 * cached gender, and saves a tapped choice through the user data manager. Row positions map to
 * gender codes in both directions: position 0 is code 1 and position 1 is code 2. On success it
 * updates the cached gender and returns the chosen label to the caller with RESULT_OK.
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
import com.melreto.social.bean.UserInfo;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectSexActivity extends BaseActivity {
    private ListView lvSelector;
    private List<String> list;
    private CommAdapter<String> adapter;
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_sex);
        initView();
    }
    
    private void initView(){
        setBack();
        setHeadTitle(R.string.tv_sex_tip);
        lvSelector = (ListView) findViewById(R.id.lv_selector);
        
        initData();
    }
    
    private void initData(){
        int userSex = BaseMainApp.getInstance().userInfo.getGender();
        list = new ArrayList<String>();
        // The array order matters: the code treats the first entry as gender 1 and every later
        // entry as gender 2.
        String[] sexs = getResources().getStringArray(R.array.sexs);
        for(String sex:sexs){
            list.add(sex);
        }
        // Any cached gender other than 1 or 2 leaves selectedPosition at -1, so no row is checked.
        if (userSex == 1) {
            selectedPosition = 0;
        } else if (userSex == 2) {
            selectedPosition = 1;
        }
        
        adapter = new CommAdapter<String>(mContext, list, R.layout.item_select_sex) {

            @Override
            public void convert(CommViewHolder helper, String item) {
                helper.setText(R.id.tv_sex, item);
                ImageView ivSelected = (ImageView) helper.getView(R.id.img_selected);
                // Set in both directions on every bind because list rows are recycled.
                ivSelected.setVisibility(helper.getPosition()==selectedPosition?View.VISIBLE:View.GONE);
            }
        };
        
        lvSelector.setAdapter(adapter);
        
        lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                UserInfo mInfo = new UserInfo();
                // Any position other than 0 maps to 2; for example, tapping the second row sends
                // gender 2.
                final int gender = position == 0 ? 1 : 2;
                mInfo.setGender(gender);
                UserMainDataManager.modifyUserGender(mInfo, new UserMainDataManager.SimpleUserRequestCallBack(mContext) {

                    @Override
                    protected void resultCallBack(JSONObject r) {
                        BaseMainApp.getInstance().userInfo.setGender(gender);
                        //返回数据
                        Intent mIntent = new Intent();
                        // Returns the displayed label under "data", not the numeric gender code.
                        mIntent.putExtra("data", list.get(position));  
                        SelectSexActivity.this.setResult(RESULT_OK, mIntent);  
                        SelectSexActivity.this.finish();
                    }

                    @Override
                    protected void resultErrorCallBack(int ret) {
                        // Leaves the screen open and shows the return code.
                        ToastTool.showShort(BaseApplication.m_appContext, "ret:"+ret);
                    }
                });
            }
        });
    }

}
