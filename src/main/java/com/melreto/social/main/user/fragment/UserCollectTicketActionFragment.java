/*
 * Lists the user's favourited tickets (favourite type 3) in a pull-to-refresh ListView. Each row
 * has a button that adds or cancels the favourite. The list is fetched once on first resume and
 * again on every pull-to-refresh. Each response replaces mData and rebuilds the adapter. A button
 * tap flips the row's state and look right away, then sends the matching request.
 * AddCollectionTask keeps the same button and row index, so its callbacks can confirm the new
 * state or, on a service error, put the old state back.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.MyCollectionVideoInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCollectTicketActionFragment extends BaseFragment {

    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private VideoAdapter subjectAdapter;
    /**
     * Filled by GetCollectionTask. Item clicks and AddCollectionTask both index it by row
     * position.
     */
    private CustomGroup<MyCollectionVideoInfo> mData;
    /**
     * Cleared after the first automatic load, so later resumes do not fetch again.
     */
    private boolean isFirst=true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.frag_user_myfocus_talent, null);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        refreshLayout=(PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);

        refreshLayout.setPullToRefresh(false);
        refreshLayout.setLoadMoreEnable(false);
        initListener();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into mData, because no header rows are
                // added to this list.
                int itemId = mData.get(position).getId();
                BaseH5Activity.startWeb(mContext,H5Util.TYPE_TICKET_DETAIL,""+itemId);

            }
        });
        return view;
    }

    /**
     * 网络请求收藏列表
     */
    public void httpPost() {
        // The response is handled by GetCollectionTask, whose list callback stores the result and
        // rebuilds the adapter.
        String relativeUrl = "app2/favourite/get_user_favorite";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        // Type 3 selects ticket favourites; the add and cancel requests below use the same value
        // as typeId.
        params.put("type", 3);
        OkHttpManager.getAsyn(relativeUrl, params, new GetCollectionTask(mContext, 1, MyCollectionVideoInfo.class));
    }

    /**
     * 添加、取消收藏
     * @param flag 1:添加 2：取消
     */
    public void httpPost(int flag,int pid,TextView button,int pos) {
    String relativeUrl;
    Map<String, Object> params;
        // Flag 1 calls the add endpoint and flag 2 calls the cancel endpoint; any other flag sends
        // nothing.
        if(flag==1){
            relativeUrl = "app2/favourite/add_favorite";
            params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("typeId", 3);
            params.put("pid", pid);
            // The button and row index go into the task, so its callbacks update the same row that
            // was tapped.
            OkHttpManager.getAsyn(relativeUrl, params, new AddCollectionTask(flag,button,pos,mContext, 3, AutoType.class));
        }else if(flag==2){
            relativeUrl = "app2/favourite/cancle_favorite";
            params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("typeId", 3);
            params.put("pid", pid);
            OkHttpManager.getAsyn(relativeUrl, params, new AddCollectionTask(flag,button,pos,mContext, 3, AutoType.class));
        }
    }


    /**
     * 获取收藏列表回调
     */
    private class GetCollectionTask extends ResultCallBack<MyCollectionVideoInfo> {

        public GetCollectionTask(Context context, int returnType, Class<MyCollectionVideoInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            // Both the error path and the list path end the refresh, so a pull-to-refresh
            // indicator stops whatever the outcome.
            refreshLayout.refreshComplete();

        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<MyCollectionVideoInfo>> result) {
            super.resultListCallBack(result);
            refreshLayout.refreshComplete();
            // Replaces the whole list; the adapter built next reads this new group.
            mData = result.getData();
            onLoadComplete();
        }

    }

    /**
     * 加入、取消收藏
     */
    private class AddCollectionTask extends ResultCallBack{
        TextView button;
        int pos;
        /**
         * The default of 1 is always replaced by the flag passed to the constructor.
         */
        int flag=1;


        /**
         * Return type 3 with AutoType routes a successful reply to resultCallBack as a raw
         * JSONObject.
         */
        public AddCollectionTask(int flag,TextView button, int pos, Context context, int returnTypeJson, Class<AutoType> autoTypeClass) {
            super(context, returnTypeJson, autoTypeClass);
            this.flag=flag;
            this.button=button;
            this.pos=pos;
         }
        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);

            // Success repeats the state the click handler already set. The failure paths below
            // show a toast and restore the state the row had before the click.
            if(flag==1){
                ToastTool.showWhiteToast(mContext, R.string.user_my_collection_add_success);
                mData.get(pos).setCollection(true);
                button.setTextColor(getResources().getColor(R.color.white));
                button.setText(R.string.user_my_collection_cancle);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
            }else if(flag==2){
                ToastTool.showWhiteToast(mContext, R.string.user_my_collection_cancle_success);
                mData.get(pos).setCollection(false);
                button.setTextColor(getResources().getColor(R.color.theme_pink));
                button.setText(R.string.user_my_collection_add);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
            }
        }


        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(mContext, R.string.network_error);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            ToastTool.showWhiteToast(mContext, R.string.service_error);
            // A service error undoes the optimistic toggle made by the row's click handler.
            revertState();
        }

        /**
         * Puts back the pre-click state: for an add (flag 1) the row returns to not collected with
         * the pink outline "add" look, and for a cancel (flag 2) it returns to collected with the
         * solid "cancel" look.
         */
        private void revertState() {
            if(flag==1){
                mData.get(pos).setCollection(false);
                button.setTextColor(getResources().getColor(R.color.theme_pink));
                button.setText(R.string.user_my_collection_add);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
            }else if(flag==2){
                mData.get(pos).setCollection(true);
                button.setTextColor(getResources().getColor(R.color.white));
                button.setText(R.string.user_my_collection_cancle);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
            }
        }
    }

    /**
     * 刷新listView数据
     */
    public void onLoadComplete() {
        // A new adapter is built on each load instead of updating the old one, so a refresh
        // redraws every row from the new data.
        subjectAdapter = new VideoAdapter(mContext, mData, R.layout.frag_ticket_collection);
        listView.setAdapter(subjectAdapter);
    }

    //首次显示时加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers a load; after that, data reloads come from
        // pull-to-refresh.
        if(isFirst){
            httpPost();
            isFirst=false;
        }

    }

    private void initListener() {

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh refetches the full favourites list through the same request as
                // the first load.
                httpPost();
            }
        });

    }


    /**
     * 收藏列表适配器
     */
    class VideoAdapter extends CommAdapter<MyCollectionVideoInfo> {

        public VideoAdapter(Context mContext, CustomGroup<MyCollectionVideoInfo> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
         }

        @Override
        public void convert(final CommViewHolder holder, final MyCollectionVideoInfo item) {
            holder.setText(R.id.tv_user_subject_des, item.getTicketName());
            holder.setText(R.id.tv_user_subject_time, item.getTime());
            GlideImgManager.loadImage(mContext, item.getCover(), (ImageView) holder.getView(R.id.iv_user_subject_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT_ROUND));
            holder.getView(R.id.btn_collect_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView button=(TextView)v;
                // The item's flag and the button's look change before the server answers.
                // AddCollectionTask either confirms this state or reverts it through revertState.
                if(item.isCollection()){
                    item.setCollection(false);
                    // The holder's current position is sent so the callback updates the same index
                    // in mData. Flag 2 cancels the favourite, and flag 1 below adds it.
                    httpPost(2,item.getId(),button,holder.getPosition());
                    button.setTextColor(getResources().getColor(R.color.theme_pink));
                    button.setText(R.string.user_my_collection_add);
                    button.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                }else{
                    item.setCollection(true);
                    httpPost(1,item.getId(),button,holder.getPosition());
                    button.setTextColor(getResources().getColor(R.color.white));
                    button.setText(R.string.user_my_collection_cancle);
                    button.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                }
                }
            });

        }

    }


}
