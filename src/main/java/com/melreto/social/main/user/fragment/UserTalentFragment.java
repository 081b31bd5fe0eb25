/*
 * Shows the signed-in user's followed users in a pull-to-refresh list that loads in pages, with a
 * follow or unfollow button on each row. Resume and pull reset begin to 0 and request the first
 * page, and load more requests from begin = mData.size(). GetFocusTask replaces or appends to
 * mData according to isRefresh. Tapping a row opens that user's personal sheet. Tapping its button
 * calls the four-argument httpPost, whose AddCollectionTask flips isFocus in mData and restyles
 * the tapped button. mData is the one list read by the adapter, the click handlers and both
 * callbacks.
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
import com.melreto.social.bean.FocusDaRenInfo;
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
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserTalentFragment extends BaseFragment {
    private final static String TAG = "UserTalentFragment";
    private PtrClassicFrameLayout refreshLayout;
    private DaRenAdapter daRenAdapter;
    private ListView listView;
    /**
     * Backing list handed to DaRenAdapter and indexed by the row click handler and
     * AddCollectionTask; GetFocusTask clears or appends to it in place before notifying the
     * adapter.
     */
    private CustomGroup<FocusDaRenInfo> mData = new CustomGroup<>();

    /**
     * Row offset for the next page request; 0 means the first page.
     */
    private int begin = 0;
    /**
     * Page size sent to the server and the cutoff for deciding that the last page has arrived.
     */
    private int limit = 15;
    /**
     * Checked when the list response arrives: true replaces mData, false appends to it.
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
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        listView = (ListView) view.findViewById(R.id.lv_user_focus);
        // Must follow the findViewById of refreshLayout, since it installs handlers on that view;
        // daRenAdapter is only used inside the response callbacks, after it has been assigned
        // below.
        initListener();
        daRenAdapter = new DaRenAdapter(mContext, mData, R.layout.item_user_focus_daren);
        TextView tvHint = (TextView) View.inflate(mContext, R.layout.layout_focus_hint, null);
        tvHint.setHeight(DensityUtils.dp2px(mContext, 30));
        // Adding the hint as a header before setAdapter shifts list positions by one: position 0
        // is the hint, and mData index n appears at position n + 1.
        listView.addHeaderView(tvHint);
        listView.setAdapter(daRenAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header taps are ignored; a tap at position 4 opens the sheet for mData.get(3),
                // its numeric id turned into a string by concatenation.
                if (position != 0) {
                    ActivityUtils.startPersonalSheet(mContext, "" + mData.get(position - 1).getId());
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
     * Pull and load more share one request and differ only in the offset and in the isRefresh
     * value that GetFocusTask consults when the response comes back.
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
                // With 45 rows held the next request uses begin 45 and limit 15, continuing right
                // after the last loaded row.
                begin = mData.size();
                httpPost();
            }
        });
    }

    /**
     * Sends the paged GET for followed users with the current begin and limit, creating a new
     * GetFocusTask per request.
     */
    public void httpPost() {
        String relativeUrl = "app2/follow/my_follow_user";
        Map<String, Object> params = new HashMap<>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("begin", begin);
        params.put("limit", limit);
        OkHttpManager.getAsyn(relativeUrl, params,
                new GetFocusTask(mContext, 1, FocusDaRenInfo.class));
    }

    /**
     * flag 1 follows and flag 2 unfollows userId; any other flag sends no request. textView and
     * pos go to the callback so a success can restyle that button and update mData at pos.
     */
    public void httpPost(int flag, int userId, TextView textView, int pos) {
        String relativeUrl = "";
        if (flag == 1) {
            relativeUrl = "app2/follow/follow_user";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("userId", userId);
            OkHttpManager.postAsyn(relativeUrl, params,
                    new AddCollectionTask(flag, textView, pos, mContext, 3, AutoType.class));
        } else if (flag == 2) {
            relativeUrl = "app2/follow/unfollow_user";
            Map<String, Object> params = new HashMap<>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("userId", userId);
            OkHttpManager.postAsyn(relativeUrl, params,
                    new AddCollectionTask(flag, textView, pos, mContext, 3, AutoType.class));
        }
    }

    private class GetFocusTask extends ResultCallBack<FocusDaRenInfo> {
        public GetFocusTask(Context context, int returnType, Class<FocusDaRenInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.service_error);
            // Runs after every failed page, onfail included. isRefresh may already belong to a
            // newer request (a resume or a pull during a load-more), so both indicators are ended.
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete(true);
        }

        @Override
        protected void resultListCallBack(TaskResult<CustomGroup<FocusDaRenInfo>> result) {
            super.resultListCallBack(result);
                // A refresh replaces the list and turns load more back on, so paging can resume
                // after an earlier last page.
                if (isRefresh) {
                mData.clear();
                mData.addAll(result.getData());
                refreshLayout.refreshComplete();
                refreshLayout.setLoadMoreEnable(true);
                daRenAdapter.notifyDataSetChanged();
            } else {
                    // An empty load-more page only shows the no-more-data toast and leaves mData
                    // and the adapter untouched; the size check below then also turns load more
                    // off, since 0 is less than 15.
                    if(result.getData().size()==0){
                        ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.no_more_data);
                    }else {
                        mData.addAll(result.getData());
                        daRenAdapter.notifyDataSetChanged();
                    }
                refreshLayout.loadMoreComplete(true);
            }
            // Shared by both branches: 15 rows keep load more on and anything shorter, including
            // an empty first page, turns it off.
            if (result.getData().size() < limit) {
                refreshLayout.setLoadMoreEnable(false);
            }
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.network_error);
        }
    }

    /**
     * Callback for one follow or unfollow request; flag tells which was sent, pos indexes mData,
     * and textView is the tapped button.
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
            // Success writes the new isFocus into mData at pos and restyles the button directly,
            // so a later bind or tap of that row reads the updated state without a full notify.
            if (flag == 1) {
                ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.user_my_focus_add_success);
                mData.get(pos).setIsFocus(1);
                textView.setText(R.string.user_my_focus_cancle);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else if (flag == 2) {
                ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.user_my_focus_cancle_success);
                mData.get(pos).setIsFocus(0);
                textView.setText(R.string.user_my_focus_add);
                textView.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                textView.setTextColor(Color.parseColor("#f33f40"));
            }
        }

        @Override
        protected void onfail() {
            super.onfail();
            ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.network_error);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            // Only follow failures get specific toasts: ret 2001, 2002 and 2003 each have their
            // own string and any other code shows service_error; unfollow failures show nothing
            // beyond the superclass.
            if (flag == 1) {
                if (ret == 2001) {
                    ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.user_my_focus_fail_user_unfind);
                } else if (ret == 2002) {
                    ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.user_my_focus_fail_user_canot_focus);
                } else if (ret == 2003) {
                    ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.user_my_focus_fail_focused);
                } else {
                    ToastTool.showWhiteToast(UserTalentFragment.this.mContext, R.string.service_error);
                }
            }
        }
    }

    /**
     * Binds one FocusDaRenInfo per row; because row views are recycled, each binding sets the
     * divider, texts, avatar and button state afresh.
     */
    class DaRenAdapter extends CommAdapter<FocusDaRenInfo> {
        public DaRenAdapter(Context mContext, CustomGroup<FocusDaRenInfo> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(final CommViewHolder holder, final FocusDaRenInfo item) {
            // The divider is hidden when the holder's position equals the last index of mData, for
            // example 29 for 30 rows, and restored otherwise for recycled views.
            if (holder.getPosition() == mData.size() - 1) {
                holder.getView(R.id.view_divider).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            }
            holder.setText(R.id.tv_user_daren_name, item.getNickname());
            holder.setText(R.id.tv_user_daren_sign, item.getSignature());
            // The avatar URL is loaded as is with the circle image config.
            GlideImgManager.loadImage(mContext, item.getAvatar(),
                    (ImageView) holder.getView(R.id.iv_user_daren_pic), new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            TextView view = (TextView)holder.getView(R.id.btn_collect_cancle);
            // isFocus 0 shows the outlined follow style and 1 the solid cancel style; other values
            // keep whatever style the recycled view had.
            if (item.getIsFocus() == 0) {
                view.setText(R.string.user_my_focus_add);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_shoke);
                view.setTextColor(Color.parseColor("#f33f40"));
            } else if (item.getIsFocus() == 1){
                view.setText(R.string.user_my_focus_cancle);
                view.setBackgroundResource(R.drawable.bg_btn_focus_red_solid);
                view.setTextColor(Color.parseColor("#ffffff"));
            }
            // Reset on every bind and bound to this row's item and holder; at click time isFocus 1
            // sends an unfollow (flag 2) and any other value a follow (flag 1), with
            // holder.getPosition() as the mData index.
            view.setOnClickListener(new View.OnClickListener() {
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
