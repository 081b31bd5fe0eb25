/*
 * Shows the signed-in user's followed themes in a pull-to-refresh list that loads in pages, and
 * gives each row a button to follow or unfollow its theme. onResume and the pull handler reset the
 * offset and call httpPost(). The load-more handler sets the offset to the current row count, and
 * GetFocusTask either replaces or extends mData depending on isRefresh. A row's button calls the
 * four-argument httpPost, whose AddCollectionTask updates isFocus in mData at the given index and
 * restyles the tapped button in place without rebinding the list. mData is the one list read by
 * the adapter, the click handlers and both callbacks.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.melreto.social.bean.MyFocusSubjectInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserSubjectFragment extends BaseFragment{
    private final static String TAG = "UserTalentFragment";
    private PtrClassicFrameLayout refreshLayout;
    private SubjectAdapter subjectAdapter;
    private ListView listView;
    /**
     * Backing list handed to SubjectAdapter and indexed by the item click handler and
     * AddCollectionTask; GetFocusTask clears or appends to it in place and then notifies the
     * adapter.
     */
    private CustomGroup<MyFocusSubjectInfo> mData = new CustomGroup<>();

    /**
     * Row offset sent with each page request; 0 asks for the first page.
     */
    private int begin = 0;
    /**
     * Page size sent to the server, and also the threshold below which a returned page is treated
     * as the last one.
     */
    private int limit = 15;
    /**
     * Read when a list response arrives, not when it is sent: true replaces mData, false appends
     * to it.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.frag_user_myfocus_talent, null);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        // initListener only touches refreshLayout, so it must run after the findViewById above;
        // the handlers it installs reach subjectAdapter only once a response arrives, by which
        // time the adapter exists.
        initListener();
        subjectAdapter = new SubjectAdapter(mContext, mData, R.layout.item_user_focus_subject);
        TextView tvHint = (TextView) View.inflate(mContext, R.layout.layout_focus_hint, null);
        tvHint.setHeight(DensityUtils.dp2px(mContext, 30));
        // The hint is added as a header before setAdapter, so every ListView position is shifted
        // by one: position 0 is the hint and mData index n sits at position n + 1.
        listView.addHeaderView(tvHint);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header are ignored; a tap at position 3 opens mData.get(2) and
                // passes its id as the "mThemeId" extra.
                if (position != 0) {
                    Intent intent = new Intent(mContext, HomePlazaDetailsActivity.class);
                    intent.putExtra("mThemeId", mData.get(position - 1).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and reloads the list from the first page.
        begin = 0;
        isRefresh = true;
        httpPost();
    }

    /**
     * Both gestures send the same list request and differ only in the offset and in the isRefresh
     * value that GetFocusTask reads later.
     */
    private void initListener() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                begin = 0;
                isRefresh = true;
                httpPost();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // The offset equals the rows already held, so with 30 rows loaded the next request
                // asks for begin 30 and limit 15.
                begin = mData.size();
                httpPost();
            }
        });
    }

    /**
     * Sends the paged GET for followed themes using the current begin and limit; a new
     * GetFocusTask is created for each request.
     */
    public void httpPost() {
        String relativeUrl = "app2/follow/my_follow_theme";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("begin", begin);
        params.put("limit", limit);
        OkHttpManager.getAsyn(relativeUrl, params,
                new GetFocusTask(mContext, 1, MyFocusSubjectInfo.class));
    }

    /**
     * flag 1 sends a follow and flag 2 an unfollow for themeId; any other flag sends nothing.
     * textView and pos travel with the callback so a success can restyle that button and update
     * mData at pos.
     */
    public void httpPost(int flag, int themeId, TextView textView, int pos) {
        String relativeUrl = "";
        if (flag == 1) {
            relativeUrl = "app2/follow/follow_theme";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("themeId", themeId);
            OkHttpManager.postAsyn(relativeUrl, params,
                    new AddCollectionTask(flag, textView, pos, mContext, 3, AutoType.class));
        } else if (flag == 2) {
            relativeUrl = "app2/follow/unfollow_theme";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("themeId", themeId);
            OkHttpManager.postAsyn(relativeUrl, params,
                    new AddCollectionTask(flag, textView, pos, mContext, 3, AutoType.class));
        }
    }

    private class GetFocusTask extends ResultCallBack<MyFocusSubjectInfo> {
        public GetFocusTask(Context context, int returnType, Class<MyFocusSubjectInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.service_error);
            // Runs after every failed page, onfail included. isRefresh may already belong to a
            // newer request (a resume or a pull during a load-more), so both indicators are ended.
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete(true);
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<MyFocusSubjectInfo>> result) {
            super.resultListCallBack(result);
            // A refresh replaces the whole list and turns load more back on, so a list that had
            // reached its end can page again after a pull or resume; load more appends and ends
            // only the load-more indicator.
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
            // Runs after either branch: a page shorter than limit, such as 7 rows against 15,
            // turns load more off, while exactly 15 leaves it on, so one more request may come
            // back empty.
            if (result.getData().size() < limit) {
                refreshLayout.setLoadMoreEnable(false);
            }
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.network_error);
        }
    }

    /**
     * Callback for one follow or unfollow request; flag records which was sent, pos is the index
     * into mData, and textView is the button that was tapped.
     */
    private class AddCollectionTask extends ResultCallBack {
        int flag = 1;
        int pos;
        TextView textView;

        public AddCollectionTask(int flag, TextView textView, int pos, Context context, int returnTypeJson, Class<AutoType> autoTypeClass) {
            super(context, returnTypeJson, autoTypeClass);
            this.flag = flag;
            this.pos = pos;
            this.textView = textView;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            // On success the row's isFocus in mData is changed and the same button is restyled
            // directly, so a later bind or tap of the row at pos sees the new state without a full
            // notify.
            if (flag == 1) {
                ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.user_my_focus_add_success);
                mData.get(pos).setIsFocus(1);
                textView.setText(R.string.user_my_focus_cancle);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else if (flag == 2) {
                ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.user_my_focus_cancle_success);
                mData.get(pos).setIsFocus(0);
                textView.setText(R.string.user_my_focus_add);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                textView.setTextColor(Color.parseColor("#f33f40"));
            }
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.network_error);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            // Only follow failures get a specific message: ret 2001, 2002 and 2003 each map to
            // their own string and other codes fall back to service_error; an unfollow failure
            // shows nothing beyond what the superclass does.
            if (flag == 1) {
                if (ret == 2001) {
                    ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.user_my_focus_fail_them_unfind);
                } else if (ret == 2002) {
                    ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.user_my_focus_fail_focused_them);
                } else if (ret == 2003) {
                    ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.user_my_focus_add_fail);
                } else {
                    ToastTool.showWhiteToast(UserSubjectFragment.this.mContext, R.string.service_error);
                }
            }
        }
    }

    /**
     * Binds one MyFocusSubjectInfo per row; row views are recycled, so each binding sets the
     * divider, texts, image and button state explicitly.
     */
    class SubjectAdapter extends CommAdapter<MyFocusSubjectInfo> {
        public SubjectAdapter(Context mContext, CustomGroup<MyFocusSubjectInfo> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(final CommViewHolder holder, final MyFocusSubjectInfo item) {
            // The divider is hidden when the holder's position equals the last index of mData, for
            // example position 14 in a 15-row list, and shown otherwise so a recycled last row
            // gets it back.
            if (holder.getPosition() == mData.size() - 1) {
                holder.getView(R.id.view_divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_user_subject_des, item.getName());
            holder.setText(R.id.tv_user_subject_time, item.getCreateTime());
            // A fixed processing query string is appended to the cover URL before loading it with
            // the portrait image config.
            GlideImgManager.loadImage(mContext, item.getCover()+"?imageMogr2/auto-orient/thumbnail/300x/format/jpg",
                    (ImageView) holder.getView(R.id.iv_user_subject_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
            TextView view = (TextView)holder.getView(R.id.btn_collect_cancle);
            // isFocus 0 draws the outlined follow button and 1 the solid cancel button; any other
            // value leaves whatever styling the recycled view last had.
            if (item.getIsFocus() == 0) {
                view.setText(R.string.user_my_focus_add);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                view.setTextColor(Color.parseColor("#f33f40"));
            } else if (item.getIsFocus() == 1){
                view.setText(R.string.user_my_focus_cancle);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                view.setTextColor(Color.parseColor("#ffffff"));
            }
            // The listener is replaced on each bind and captures this row's item and holder; at
            // click time it picks unfollow (flag 2) when isFocus is 1 and follow (flag 1)
            // otherwise, passing holder.getPosition() as the mData index.
            holder.getView(R.id.btn_collect_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView button = (TextView)v;
                    if (item.getIsFocus() == 1) {
                        httpPost(2, item.getId(), button, holder.getPosition());
                    } else {
                        httpPost(1, item.getId(), button, holder.getPosition());
                    }
                }
            });
        }
    }
}
