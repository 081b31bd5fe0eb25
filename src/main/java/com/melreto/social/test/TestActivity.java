/*
 * Demonstrates a pull-to-refresh list. onCreate puts a multi-item adapter inside a header/footer
 * wrapper, starts a refresh shortly after launch, and answers refresh and load-more gestures with
 * delayed batches of five generated UserInfo rows. A refresh replaces the adapter's list, while
 * load-more appends to it, and both then notify the wrapper. httpPost sends one of two POST
 * requests, and the nested TestTask parses the JSON array it gets back with Gson according to the
 * tag the task was created with.
 */
package com.melreto.social.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.RecyclerMultiItemCommonAdapter;
import com.melreto.social.adapter.RecyclerMultiItemTypeSupport;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UploadVideoInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.bean.VideoCate;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.DebugTool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TestActivity extends Activity {

    /**
     * Item view types read by the type support below; getItemViewType returns TYPE_DEFULT for
     * every row.
     */
    public final int TYPE_DEFULT = 0;
    public final int TYPE_1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.test_activity_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        final PtrClassicFrameLayout frameLayout = (PtrClassicFrameLayout) findViewById(R.id.test_recycler_view_frame);
        // The adapter starts with an empty group, so only the header shows until the first refresh
        // fills it.
        final TestRecyclerViewAdapter viewAdapter = new TestRecyclerViewAdapter(this,new CustomGroup<UserInfo>(),new TestRecyclerViewMultiItemTypeSupport());
        // Later change notifications go through this wrapper because it, not viewAdapter, is the
        // adapter attached to the RecyclerView.
        final RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(viewAdapter);
        mRecyclerView.setAdapter(withHF);

        TextView textView = new TextView(this);
        textView.setText("fserfgsegrs");
        textView.setPadding(30,30,30,30);
        withHF.addHeader(textView);


        // The auto refresh is posted to run 150 ms later, by which time the PtrHandler below is
        // registered, since that registration runs synchronously later in this onCreate.
        frameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.autoRefresh(true);
            }
        },150);
        // Created on the main thread, so its delayed runnables change the adapter and views on the
        // UI thread.
        final Handler handler = new Handler();
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A 1500 ms delay acts as the wait for data before the list is replaced with a
                // fresh batch of five rows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewAdapter.setDatas(getDatas());
                        withHF.notifyDataSetChanged();

                        frameLayout.refreshComplete();
                        // Load-more is enabled only after the first refresh completes, so paging
                        // never starts against the empty initial list.
                        frameLayout.setLoadMoreEnable(true);
                    }
                },1500);

            }

        });
        frameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Appends five rows to the same list the adapter holds, so one refresh followed by
                // two loads leaves 15 rows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewAdapter.getDatas().addAll(getDatas());
                        withHF.notifyDataSetChanged();
                        frameLayout.loadMoreComplete(true);
                    }
                },1000);

            }
        });

    }

    /**
     * Each signature is a numbered label plus the current millisecond time, so every batch can be
     * told apart on screen.
     */
    public CustomGroup<UserInfo> getDatas(){
        CustomGroup<UserInfo> userInfos = new CustomGroup<UserInfo>();
        UserInfo userInfo1 = new UserInfo();
        userInfo1.setSignature("获取数据1 --> "+System.currentTimeMillis());
        UserInfo userInfo2 = new UserInfo();
        userInfo2.setSignature("获取数据2 --> "+System.currentTimeMillis());
        UserInfo userInfo3 = new UserInfo();
        userInfo3.setSignature("获取数据3 --> "+System.currentTimeMillis());
        UserInfo userInfo4 = new UserInfo();
        userInfo4.setSignature("获取数据4 --> "+System.currentTimeMillis());
        UserInfo userInfo5 = new UserInfo();
        userInfo5.setSignature("获取数据5 --> "+System.currentTimeMillis());
        userInfos.add(userInfo1);
        userInfos.add(userInfo2);
        userInfos.add(userInfo3);
        userInfos.add(userInfo4);
        userInfos.add(userInfo5);

        return userInfos;
    }

    /**
     * Tag 1 posts with no parameters, tag 2 asks for rows from start 0 with limit 10, and any
     * other tag sends nothing. The tag goes into TestTask so its callback parses the matching
     * element type.
     */
    public void httpPost(int fignTag){
        String relativeUrl = null;
        switch (fignTag){
            case 1:
                relativeUrl = "app2/tools/get_video_cate";
                Map<String,Object> params = new HashMap<String, Object>();
                OkHttpManager.postAsyn(relativeUrl, params, new TestTask(fignTag,this,1,VideoCate.class));
                break;
            case 2:
                relativeUrl = "app2/video/get_user_video";
                Map<String,Object> params1 = new HashMap<String, Object>();
                params1.put("start", 0);
                params1.put("limit", 10);
                OkHttpManager.postAsyn(relativeUrl, params1, new TestTask(fignTag,this,1,VideoCate.class));
                break;
        }

    }

    /**
     * Keeps the request tag so that the shared JSONArray callback knows which element type to
     * parse.
     */
    class TestTask extends ResultCallBack<VideoCate> {

        private int flag;

        public TestTask(final int flag,Context context, int returnType,Class clz) {
            super(context, returnType,clz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONArray result) {
            Gson gson = new Gson();
            switch (flag){
                case 1:
                    DebugTool.debug("TestTask:result:"+result.toString());
                    // TypeToken captures the generic ArrayList<VideoCate> type, which a plain
                    // class literal cannot express to Gson.
                    Type type = new TypeToken<ArrayList<VideoCate>>() {}.getType();
                    ArrayList<VideoCate> categories = gson.fromJson(result.toString(), type);

                    DebugTool.debug("TestTask:"+categories.size());
                    break;
                case 2:
                    DebugTool.debug("TestTask:result:"+result.toString());
                    Type type1 = new TypeToken<ArrayList<UploadVideoInfo>>() {}.getType();
                    ArrayList<UploadVideoInfo> infos = gson.fromJson(result.toString(), type1);
                    break;
            }
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<VideoCate>> taskResult) {
            super.resultListCallBack(taskResult);
        }

        @Override
        protected void resultErrorCallBack(int errorCode) {
            // Failures are only logged, with the tag to tell the two requests apart.
            DebugTool.debug("TestTask请求失败了："+errorCode+","+flag);

        }


    }

    public class TestRecyclerViewAdapter extends RecyclerMultiItemCommonAdapter<UserInfo>{

        public TestRecyclerViewAdapter(Context context, CustomGroup<UserInfo> data, RecyclerMultiItemTypeSupport<UserInfo> multiItemTypeSupport) {
            super(context, data, multiItemTypeSupport);
        }

        /**
         * Stores the reference itself instead of a copy, so later appends made through getDatas
         * change this same group.
         */
        public void setDatas(CustomGroup<UserInfo> userInfos){
            this.mDatas = userInfos;
        }

        /**
         * Returns the live backing list, so callers must notify the wrapper after changing it.
         */
        public List<UserInfo> getDatas(){
            return mDatas;
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, UserInfo userInfo) {
            holder.setText(R.id.test_tv, userInfo.getSignature());
        }
    }

    public class TestRecyclerViewMultiItemTypeSupport implements RecyclerMultiItemTypeSupport<UserInfo>{

        @Override
        public int getLayoutId(int itemType) {
            if(itemType == TYPE_1 && itemType == TYPE_1){
                return R.layout.dialog_post_pic;
            }
            return R.layout.item_test;
        }

        @Override
        public int getItemViewType(int position, UserInfo userInfo) {
            return TYPE_DEFULT;
        }
    }


}
