/*
 * Shows the user's followed activities as a paged list with pull-to-refresh and load-more, where
 * each row has a button that follows or unfollows that activity. A pull or the delayed
 * auto-refresh sets begin and isRefresh and then calls httpPost(); GetFocusTask either replaces or
 * extends the shared mData list and tells SubjectAdapter to redraw. A row button calls the
 * four-argument httpPost with flag 1 or 2, and AddCollectionTask then flips that item's isFocus
 * value and restyles the same button. The two callbacks read the fields begin, isRefresh and
 * mData, which the refresh listeners set beforehand.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.graphics.Color;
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
import com.melreto.social.bean.UserFocusActionInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的关注---活动
 *
 */

public class UserFoucsActionFragment extends BaseFragment {

    private static final String TAG = "UserTalentFragment";
    /**
     * The adapter is built on this same instance, so the callbacks only change it in place and
     * then call notifyDataSetChanged; a new list assigned here would not reach the adapter.
     */
    private CustomGroup<UserFocusActionInfo> mData = new CustomGroup<>();
    private ListView listView;
    private SubjectAdapter subjectAdapter;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Offset of the first item requested: 0 for a refresh, and the current list size for
     * load-more.
     */
    private int begin = 0;
    /**
     * Page size sent with each request, and also the threshold that GetFocusTask uses to decide
     * whether more pages may exist.
     */
    private int limit = 15;
    /**
     * Set by the refresh or load-more listener before each list request, so that GetFocusTask
     * knows whether to replace or append and which progress indicator to stop.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout's root layout parameters are not
        // applied against the container.
        View view = View.inflate(mContext, R.layout.frag_user_myfocus_talent, null);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        //下拉刷新
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        // refreshLayout must already be assigned here, because initListener schedules a call on it
        // and registers its handlers.
        initListener();
        subjectAdapter = new SubjectAdapter(mContext, mData, R.layout.item_user_focus_subject);
        // A 30dp hint header sits above the rows, so ListView positions are shifted by one
        // relative to mData.
        TextView tvHint = (TextView) View.inflate(mContext, R.layout.layout_focus_hint, null);
        tvHint.setHeight(DensityUtils.dp2px(mContext, 30));
        listView.addHeaderView(tvHint);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
        return view;
    }

    private void initListener() {
        // Starts the first load by itself: after 150 ms autoRefresh fires onRefreshBegin below,
        // which requests the first page.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 150);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from offset 0, and isRefresh makes the result replace the
                // current list.
                begin = 0;
                isRefresh = true;
                httpPost();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Continues from what is already shown; for example, after one full page of 15 the
                // next request asks for begin=15.
                begin = mData.size();
                httpPost();
            }
        });
    }

    /**
     * Binds one followed activity per row: its name, time, cover thumbnail and a follow toggle
     * whose look follows item.getIsFocus().
     */
    class SubjectAdapter extends CommAdapter<UserFocusActionInfo> {

        public SubjectAdapter(Context mContext, CustomGroup<UserFocusActionInfo> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(final CommViewHolder holder, final UserFocusActionInfo item) {
            //需要判断一下是否到最后一个了 到了就让下面的线消失
            if (holder.getPosition() == mData.size() - 1) {
                holder.getView(R.id.view_divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            }

            holder.setText(R.id.tv_user_subject_des, item.getName());
            holder.setText(R.id.tv_user_subject_time, item.getActivityTime());

            // Loads the first cover URL with a fixed query suffix appended; with no covers an
            // empty URL is passed, so the image view is left to the portrait-type Glide config.
            if (item.getCover().size() > 0) {
                GlideImgManager.loadImage(mContext, item.getCover().get(0) + "?imageMogr2/auto-orient/thumbnail/300x/format/jpg",
                        (ImageView) holder.getView(R.id.iv_user_subject_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
            } else {
                GlideImgManager.loadImage(mContext, "",
                        (ImageView) holder.getView(R.id.iv_user_subject_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
            }

            final TextView view = (TextView) holder.getView(R.id.btn_collect_cancle);
            // Only values 0 and 1 restyle the button; 0 shows the follow style with red outline
            // and text, and 1 shows the cancel style with solid red and white text.
            if (item.getIsFocus() == 0) {
                view.setText(R.string.user_my_focus_add);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                view.setTextColor(Color.parseColor("#f33f40"));
            } else if (item.getIsFocus() == 1) {
                view.setText(R.string.user_my_focus_cancle);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                view.setTextColor(Color.parseColor("#ffffff"));
            }

            // getIsFocus is read at click time, not at bind time, so after AddCollectionTask
            // updates the item the next click sends the opposite request.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView button = (TextView) view;
                    //判断已关注 还是未关注

                    if (item.getIsFocus() == 1) {
                        //设置取消
                        httpPost(2, item.getId(), button, holder.getPosition());
                    } else {
                        //设置添加
                        httpPost(1, item.getId(), button, holder.getPosition());
                    }
                }
            });
        }

    }


    /**
     * Requests one page of followed activities as a GET with uid, token, begin and limit; the
     * caller sets begin and isRefresh first.
     */
    public void httpPost() {
        String relativeUrl = "app2/follow/my_follow_activity";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("begin", begin);
        params.put("limit", limit);

        OkHttpManager.getAsyn(relativeUrl,
                params, new GetFocusTask(mContext, 1, UserFocusActionInfo.class));
    }

    //flag 1 添加关注 2取消关注
    public void httpPost(int flag, int id, TextView button, int pos) {
        // Flag 1 posts to the follow endpoint and flag 2 to the unfollow endpoint, with the same
        // parameters; any other flag sends nothing.
        if (flag == 1) {
            String relativeUrl = "app2/follow/follow_activity";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("activityId", id);
            // The callback carries the flag, the clicked button and the row position, so it can
            // update the right item and view once the reply arrives.
            OkHttpManager.postAsyn(relativeUrl,
                    params, new AddCollectionTask(flag, button, pos, this.mContext, 3, AutoType.class));
        } else if (flag == 2) {
            String relativeUrl = "app2/follow/unfollow_activity";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("activityId", id);
            OkHttpManager.postAsyn(relativeUrl,
                    params, new AddCollectionTask(flag, button, pos, this.mContext, 3, AutoType.class));
        }
    }

    //获取关注的活动列表
    private class GetFocusTask extends ResultCallBack<UserFocusActionInfo> {

        public GetFocusTask(Context context, int returnType, Class<UserFocusActionInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            finishLoading();
            switch (ret) {
                default:
                    ToastTool.showWhiteToast(mContext, R.string.service_error);
                    break;
            }
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<UserFocusActionInfo>> result) {
            // A refresh clears mData, fills it with the new page and turns load-more back on;
            // load-more appends the page and ends its own indicator.
            super.resultListCallBack(result);
            if (isRefresh) {
                mData.clear();
                mData.addAll(result.getData());
                refreshLayout.refreshComplete();
                refreshLayout.setLoadMoreEnable(true);
                subjectAdapter.notifyDataSetChanged();
            } else {
                mData.addAll(result.getData());
                subjectAdapter.notifyDataSetChanged();
                refreshLayout.loadMoreComplete(true);
            }

            // A short page ends paging; for example, 9 items returned with limit 15 turn load-more
            // off until the next pull-to-refresh turns it on again.
            if (result.getData().size() < limit) {
                refreshLayout.setLoadMoreEnable(false);
            }
        }


        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(mContext, R.string.network_error);
        }

        /**
         * Picks the completion call that matches the request now in flight, based on isRefresh.
         */
        private void finishLoading() {
            if (isRefresh) {
                refreshLayout.refreshComplete();
            } else {
                refreshLayout.loadMoreComplete(true);
            }
        }
    }


    /**
     * 关注/取消关注活动 返回结果
     */
    private class AddCollectionTask extends ResultCallBack<AutoType> {
        /**
         * State for one follow or unfollow request: flag selects the success and error branches,
         * pos indexes mData, and textView is the button to restyle.
         */
        int flag = 1;
        int pos;
        TextView textView;

        public AddCollectionTask(int flag, TextView textView, int pos, Context context, int returnTypeJson, Class<AutoType> autoTypeClass) {
            super(context, returnTypeJson, autoTypeClass);
            this.flag = flag;
            this.pos = pos;
            this.textView = textView;
        }

        /**
         * On success, writes the new isFocus value into mData at pos and applies the same text,
         * background and color that convert uses for that value, so a rebind keeps the look.
         */
        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            if (flag == 1) {
                ToastTool.showWhiteToast(mContext, R.string.user_my_focus_add_success);
                mData.get(pos).setIsFocus(1);
                textView.setText(R.string.user_my_focus_cancle);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else if (flag == 2) {
                ToastTool.showWhiteToast(mContext, R.string.user_my_focus_cancle_success);
                mData.get(pos).setIsFocus(0);
                textView.setText(R.string.user_my_focus_add);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                textView.setTextColor(Color.parseColor("#f33f40"));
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
            // Only follow requests (flag 1) get specific messages: codes 2001, 2002 and 2003 each
            // map to their own string, and any other code shows service_error.
            if (flag == 1) {
                if (ret == 2001) {
                    ToastTool.showWhiteToast(mContext, R.string.user_my_focus_fail_action_unfind);
                } else if (ret == 2002) {
                    ToastTool.showWhiteToast(mContext, R.string.user_my_focus_fail_focused_action);
                } else if (ret == 2003) {
                    ToastTool.showWhiteToast(mContext, R.string.user_my_focus_add_fail);
                } else {
                    ToastTool.showWhiteToast(mContext, R.string.service_error);
                }
            }
        }
    }

}
