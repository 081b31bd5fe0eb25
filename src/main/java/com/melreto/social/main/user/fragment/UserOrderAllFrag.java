/*
 * Lists the user's orders in a pull-to-refresh ListView, paging by a 1-based page number against
 * the url passed in. onResume and pull-down both reset page to 1 and call httpPost, while
 * load-more increments page first. GetAllOrderTask then handles the answer using that same page
 * value, replacing mData for page 1 and appending for later pages. mData is shared with the
 * adapter and changed in place, so each change is followed by notifyDataSetChanged. Tapping an
 * order opens its detail web page unless its status is 0.
 */
package com.melreto.social.main.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.MyOrderInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.main.user.UserMyOrderActivity;
import com.melreto.social.main.user.adapter.UserOrderAllAdapterNew;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部  订单碎片
 */
@SuppressLint("ValidFragment")
public class UserOrderAllFrag extends BaseFragment {
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Same list object the adapter receives, so it is cleared and added to but never reassigned.
     */
    private List<MyOrderInfo> mData = new ArrayList<>();
    private UserOrderAllAdapterNew userOrderAllAdapter;
    /**
     * Page of the request last made; the callbacks read it to choose between refresh and load-more
     * handling.
     */
    private int page = 1;
    private static final String TAG = "UserTalentFragment";
    private UserMyOrderActivity activity;
    private String url = "";
    private View viewNoData;
    /**
     * Passed to the adapter; stays 1 unless set through the two-argument constructor.
     */
    private int type = 1;

    /**
     * The system recreates fragments through this constructor; onCreate then reads url and type
     * back from the arguments that the other constructor set.
     */
    public UserOrderAllFrag() {
    }

    /**
     * Fields are set at once for this instance; the copy in the arguments is what onCreate reads
     * back.
     */
    public UserOrderAllFrag(String url, int type) {
        this.url = url;
        this.type = type;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built with the no-arg constructor and no arguments were ever
        // set.
        url = getArguments().getString("url");
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.frag_user_myorder_all, null);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        initListener();
        userOrderAllAdapter = new UserOrderAllAdapterNew(mContext, mData, type);
        // The host must be UserMyOrderActivity, or this cast throws ClassCastException.
        activity = (UserMyOrderActivity) getActivity();
        viewNoData = view.findViewById(R.id.ll_no_data);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyOrderInfo myOrderInfo = mData.get(position);
                // Orders with status 0 do nothing on tap; any other status opens the order detail
                // page with the order id as its parameter.
                if (myOrderInfo.getOrderStatus() != 0)
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_ORDER_DETAIL, String.valueOf(mData.get(position).getOrderId()));
            }
        });
        listView.setAdapter(userOrderAllAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment returns to the front, e.g. after
        // coming back from an order detail page.
        page = 1;
        httpPost();
    }

    private void initListener() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                httpPost();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request so the callback sees the page it asked for; a
                // failed request steps it back.
                page++;
                httpPost();
            }
        });
    }

    /**
     * 获取订单列表
     */
    public void httpPost() {
        String relativeUrl = url;
        Map<String, Object> params = new HashMap<>();
        // Credentials from the app singleton go with every request, along with the current page.
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("page", page);
        OkHttpManager.getAsyn(relativeUrl, params, new GetAllOrderTask(mContext, 1, MyOrderInfo.class));
    }

    private class GetAllOrderTask extends ResultCallBack<MyOrderInfo> {

        public GetAllOrderTask(Context context, int returnType, Class<MyOrderInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            //下拉刷新的逻辑
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                // The failed page is asked for again by the next load-more.
                page--;
                refreshLayout.loadMoreComplete(true);
            }
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<MyOrderInfo>> result) {
            super.resultListCallBack(result);
            //下拉刷新的逻辑
            if (page == 1) {
                // Page 1 replaces the whole list, so a refresh drops any pages loaded earlier.
                mData.clear();
                mData.addAll(result.getData());
                refreshLayout.refreshComplete();
                refreshLayout.setLoadMoreEnable(true);
                userOrderAllAdapter.notifyDataSetChanged();
            } else {
                // An empty later page keeps the list and only tells the user there is no more; the
                // size check below then turns load-more off, since 0 is at most 3.
                if (result.getData().size() == 0) {
                    ToastTool.showWhiteToast(mContext, R.string.no_more_data);
                } else {
                    mData.addAll(result.getData());
                    userOrderAllAdapter.notifyDataSetChanged();
                }
                refreshLayout.loadMoreComplete(true);
            }
            // Decides load-more for both branches, overriding the enable above: a response of 3
            // items or fewer turns it off, 4 or more keeps it on.
            if (result.getData().size() <= 3)
                refreshLayout.setLoadMoreEnable(false);
            else
                refreshLayout.setLoadMoreEnable(true); //加载更多的逻辑
            // Checked on the whole list rather than the response, so an empty later page never
            // shows the no-data view.
            if (mData.size() <= 0) {
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                viewNoData.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(mContext, R.string.network_error);
        }
    }

}
