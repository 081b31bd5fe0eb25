/*
 * Fetches and shows the videos the current user has favorited, and lets each row toggle its
 * favorite. The first onResume, and each refresh, sends a GET for the list; GetCollectionTask then
 * stops the refresh indicator, replaces mData and builds a fresh VideoAdapter. A row's button
 * flips the item's flag and look at once, then sends an add or cancel request. Its
 * AddCollectionTask toasts the outcome and, on success, sets the flag and button again for the
 * item at the stored position. Row clicks open video details by the item's video id.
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
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户收藏的视频列表
 */
public class UserCollectMediaFragment extends BaseFragment {

    private static final String TAG = "UserTalentFragment";
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private CustomGroup<MyCollectionVideoInfo> mData;
    private VideoAdapter subjectAdapter;
    /**
     * Makes onResume load the list only once; later resumes keep the current list until a refresh.
     */
    boolean isFirst = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.frag_user_collection_media, null);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        // Load-more is turned off, so the whole list comes from one request.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setLoadMoreEnable(false);
        initListener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly; rows only exist after onLoadComplete has set an
                // adapter over a loaded mData.
                ActivityUtils.startVideoDetailsActivity(mContext, mData.get(position).getVideoId());
            }
        });
        return view;
    }

    public void httpPost() {
        // Asks for favorites of type 1 for the signed-in uid and token; the callback receives them
        // as a list of MyCollectionVideoInfo.
        String url = "app2/favourite/get_user_favorite";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("type", 1);
        OkHttpManager.getAsyn(url, params, new GetCollectionTask(mContext, 1, MyCollectionVideoInfo.class));
    }

    /**
     * flag 1 sends add_favorite and flag 2 sends cancel_favorite, both with typeId 1 and the video
     * id as pid; any other flag sends nothing. button and pos go to the callback so it can update
     * that row.
     */
    public void httpPost(int flag, int pid, TextView button, int pos) {
        String url;
        if (flag == 1) {//添加收藏
            url = "app2/favourite/add_favorite";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("typeId", 1);
            params.put("pid", pid);
            OkHttpManager.getAsyn(url, params, new AddCollectionTask(flag, button, pos, mContext, 3, AutoType.class));
        } else if (flag == 2) {//取消收藏
            url = "app2/favourite/cancle_favorite";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("typeId", 1);
            params.put("pid", pid);
            OkHttpManager.getAsyn(url, params, new AddCollectionTask(flag, button, pos, mContext, 3, AutoType.class));
        }

    }

    public void onLoadComplete() {
        // A new adapter is built on every load instead of updating the old one, so each refresh
        // fully replaces the rows.
        subjectAdapter = new VideoAdapter(mContext, mData, R.layout.item_user_collection_video);
        listView.setAdapter(subjectAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            httpPost();
            isFirst = false;
        }
    }

    private void initListener() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh repeats the initial request, and GetCollectionTask ends the
                // refresh animation.
                httpPost();
            }
        });


    }

    class VideoAdapter extends CommAdapter<MyCollectionVideoInfo> {
        public VideoAdapter(Context mContext, CustomGroup<MyCollectionVideoInfo> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(final CommViewHolder holder, final MyCollectionVideoInfo item) {
            // The user text goes into the time view, and the cover loads with the round portrait
            // style.
            holder.setText(R.id.tv_user_subject_des, item.getDescription());
            holder.setText(R.id.tv_user_subject_time, item.getUser());
            GlideImgManager.loadImage(mContext, item.getCover(), (ImageView) holder.getView(R.id.iv_user_subject_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT_ROUND));
            holder.getView(R.id.btn_collect_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    // Toggles optimistically: the flag and button change before the request
                    // returns. Example: clicking a favorited item unfavorites it, sends flag 2 and
                    // shows the add label in theme pink.
                    if (item.isCollection()) {
                        item.setCollection(false);
                        // getPosition is read at click time and later used by the callback as the
                        // index into mData.
                        httpPost(2, item.getVideoId(), tv, holder.getPosition());
                        tv.setTextColor(getResources().getColor(R.color.theme_pink));
                        tv.setText(R.string.user_my_collection_add);
                        tv.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                    } else {
                        item.setCollection(true);
                        httpPost(1, item.getVideoId(), tv, holder.getPosition());
                        tv.setTextColor(getResources().getColor(R.color.white));
                        tv.setText(R.string.user_my_collection_cancle);
                        tv.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                    }
                }
            });

        }
    }

    private class AddCollectionTask extends ResultCallBack {

        /**
         * Overwritten by the constructor; 1 means add and 2 means cancel, as in httpPost.
         */
        int flag = 1;
        TextView button;
        int pos;

        public AddCollectionTask(int flag, TextView button, int pos, Context context, int returnTypeJson, Class<AutoType> autoTypeClass) {
            super(context, returnTypeJson, autoTypeClass);
            this.flag = flag;
            this.button = button;
            this.pos = pos;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            // Reapplies the state the click already set, so the button agrees with mData at pos
            // after success. The button's own resources serve after the user has left the screen.
            if (flag == 1) {
                ToastTool.showWhiteToast(mContext, R.string.user_my_collection_add_success);
                mData.get(pos).setCollection(true);
                button.setTextColor(button.getResources().getColor(R.color.white));
                button.setText(R.string.user_my_collection_cancle);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
            } else if (flag == 2) {
                ToastTool.showWhiteToast(mContext, R.string.user_my_collection_cancle_success);
                mData.get(pos).setCollection(false);
                button.setTextColor(button.getResources().getColor(R.color.theme_pink));
                button.setText(R.string.user_my_collection_add);
                button.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
            }


        }

        @Override
        protected void onfail() {
            // A network failure only shows a toast; the flag and button set by the click stay as
            // they are.
            super.onfail();
            ToastTool.showWhiteToast(mContext, R.string.network_error);

        }

        @Override
        protected void resultErrorCallBack(int ret) {
            // A server error code likewise only toasts, after the base class has handled ret.
            super.resultErrorCallBack(ret);
            ToastTool.showWhiteToast(mContext, R.string.service_error);
        }
    }


    /**
     * Receives the favorites list; on a server error it just stops the refresh indicator.
     */
    private class GetCollectionTask extends ResultCallBack<MyCollectionVideoInfo> {

        public GetCollectionTask(Context context, int returnType, Class<MyCollectionVideoInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            refreshLayout.refreshComplete();
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<MyCollectionVideoInfo>> result) {
            super.resultListCallBack(result);
            refreshLayout.refreshComplete();
            // The indicator is stopped before the data swap, and the parsed group replaces mData
            // wholesale.
            mData = result.getData();
            onLoadComplete();


        }
    }


}
