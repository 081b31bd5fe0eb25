/*
 * Shows a full-width dialog pinned to the bottom, with a five-column grid of action items and a
 * cancel button. The constructor sets one of two modes. build(context, shareInfo, moreAction)
 * fills the grid from TidalPatAllAction and routes taps itself: ids below 5 start a UMeng share
 * built from CommonShareInfo, and ids 5 to 9 call MoreAction hooks. build(context, actions,
 * listener) shows the given items and passes every tap to the listener. mUseDefaultAction records
 * which mode is active, and actionInfoList backs the grid adapter. Both factories call show()
 * first, which runs onCreate and creates the adapter before anything refreshes it.
 */
package com.melreto.social.main.tidalpat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.customview.dividers.Divider;
import com.melreto.social.customview.dividers.DividerItemDecoration;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.bean.TidalPatAction;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.main.tidalpat.bean.TidalPatAllAction;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class TidalPatActionDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Number of grid columns.
     */
    private final int SPAN_COUNT = 5;
    private RecyclerView rvActions;
    private CommonShareInfo mShareInfo;
    private MoreAction moreAction;
    private ShareAdapter mAdapter;
    private List<TidalPatActionInfo> actionInfoList = new ArrayList<>();

    // use default action
    private boolean mUseDefaultAction = true;
    /**
     * Read only when mUseDefaultAction is false. If it is null, taps in that mode do nothing.
     */
    private OnActionClickListener mActionListener;

    /**
     * Draws a 0.5dp horizontal divider in color_dd for adapter positions 0 to 5 and none after
     * that. It never returns a vertical divider.
     */
    class HorDividerLookUp implements DividerItemDecoration.DividerLookup {

        @Override
        public Divider getVerticalDivider(int position) {
            return null;
        }

        @Override
        public Divider getHorizontalDivider(int position) {
            if (position <= 5) {
                return new Divider.Builder()
                        .color(mContext.getResources().getColor(R.color.color_dd))
                        .size(DensityUtils.dp2px(BaseApplication.m_appContext, 0.5f))
                        .build();
            } else {
                return null;
            }
        }
    }

    /**
     * Default-mode constructor. The item list stays empty until moreAction() fills it after
     * show().
     */
    protected TidalPatActionDialog(Context context) {
        super(context, R.style.dialog_bond);
        mContext = context;
    }

    /**
     * Custom-mode constructor. It copies the given items into this dialog's own list, so adding to
     * or removing from the caller's list later does not change the grid. It also turns off the
     * built-in routing.
     */
    protected TidalPatActionDialog(Context context, List<TidalPatActionInfo> actionInfos, OnActionClickListener actionListener) {
        super(context, R.style.dialog_bond);

        mContext = context;

        actionInfoList.clear();
        mUseDefaultAction = false;

        actionInfoList.addAll(actionInfos);

        mActionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_share, null);
        rvActions = (RecyclerView) view.findViewById(R.id.rv_actions);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        initRv();
        setCanceledOnTouchOutside(true);
        // The window gets full width, content height, bottom gravity, no background dim and the
        // Animation style.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        win.setDimAmount(0);
        win.setWindowAnimations(R.style.Animation);
        setContentView(view);
    }

    private void initRv() {
        rvActions.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new HorDividerLookUp());
        rvActions.addItemDecoration(itemDecoration);
        mAdapter = new ShareAdapter(mContext, actionInfoList, R.layout.item_common_share);
        rvActions.setAdapter(mAdapter);
    }

    /**
     * 使用默认的分享和更多操作构建对话框
     */
    public static TidalPatActionDialog build(Context context, CommonShareInfo shareInfo, MoreAction moreAction) {
        // show() must come before moreAction(). show() runs onCreate, which creates mAdapter, and
        // moreAction() ends in mAdapter.notifyDataSetChanged(), which would fail on a null
        // adapter.
        TidalPatActionDialog dialog = new TidalPatActionDialog(context);
        dialog.show();
        dialog.moreAction(moreAction);
        // shareInfo is read only when a share item is tapped, so setting it after show() is
        // enough.
        dialog.shareInfo(shareInfo);
        return dialog;
    }


    private void moreAction(MoreAction moreAction) {
        this.moreAction = moreAction;
        analy();
    }

    private void shareInfo(CommonShareInfo shareInfo) {
        this.mShareInfo = shareInfo;
    }

    /**
     * Rebuilds the item list from TidalPatAllAction for the current moreAction and refreshes the
     * grid.
     */
    private void analy() {
        TidalPatAction patAction = new TidalPatAllAction(moreAction);
        initActions(patAction);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Replaces the current items instead of appending to them.
     */
    private void initActions(TidalPatAction patAction) {
        actionInfoList.clear();
        actionInfoList.addAll(patAction.obtainActions());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * For example, id 2 leads to share(2) with SHARE_PLATFORM_QQ, and id 8 leads to task(8) and
     * moreAction.report().
     */
    private void handleAction(TidalPatActionInfo actionInfo) {
        // ids below 5 are share platforms, the rest are more actions
        if (actionInfo.getActionId() < 5) {
            share(actionInfo.getActionId());
        } else {
            task(actionInfo.getActionId());
        }
    }

    /**
     * With no moreAction, a tap does nothing and the dialog stays open. Otherwise the dialog
     * closes before the hook runs, and an id outside 5 to 9 only closes it.
     */
    private void task(int actionId) {
        if (moreAction != null) {
            dismiss();
            switch (actionId) {
                case 5:
                    moreAction.copyLink();
                    break;
                case 6:
                    // Passes the current state from isCollect() back into collect().
                    moreAction.collect(moreAction.isCollect());
                    break;
                case 7:
                    moreAction.download();
                    break;
                case 8:
                    moreAction.report();
                    break;
                case 9:
                    moreAction.delete();
                    break;
            }
        }
    }

    /**
     * Does nothing, and leaves the dialog open, when no CommonShareInfo was given. mContext must
     * be an Activity because it is cast for UMengUtils.share. An id outside 0 to 4 leaves platform
     * null.
     */
    private void share(int actionId) {
        if (mShareInfo != null) {
            UMengUtils.SHARE_PLATFORM platform = null;
            switch (actionId) {
                case 0:
                    platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT;
                    break;
                case 1:
                    platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE;
                    break;
                case 2:
                    platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ;
                    break;
                case 3:
                    platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE;
                    break;
                case 4:
                    platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA;
                    break;
            }
            // Null or empty content falls back to the title. With title "A" and no content, "A" is
            // sent as both.
            UMengUtils.share((Activity) mContext,
                    platform,
                    mShareInfo.getTitle(),
                    TextUtils.isEmpty(mShareInfo.getContent()) ? mShareInfo.getTitle() : mShareInfo.getContent(),
                    mShareInfo.getTargetUrl(),
                    mShareInfo.getImgUrl(),
                    true,
                    new UMengShareListener() {
                        @Override
                        public void onStart(UMengUtils.SHARE_PLATFORM platform) {
                        }

                        // On success the callback shows an optional toast, then sends a server
                        // report if report() allows it, then calls the caller's shareSuccess.
                        @Override
                        public void onResult(UMengUtils.SHARE_PLATFORM platform) {
                            if (mShareInfo.isShowToast()) {
                                ToastTool.showShort(mContext, R.string.share_success_tip);
                            }
                            if (mShareInfo != null) {
                                report(mShareInfo.getMediaId(), mShareInfo.getObjectType());
                            }
                            if (mShareInfo.getListener() != null) {
                                mShareInfo.getListener().shareSuccess();
                            }
                        }

                        @Override
                        public void onError(UMengUtils.SHARE_PLATFORM platform, Throwable t) {
                            if (mShareInfo.isShowToast()) {
                                ToastTool.showShort(mContext, R.string.share_fail_tip);
                            }
                            if (mShareInfo.getListener() != null) {
                                mShareInfo.getListener().shareFail();
                            }
                        }

                        @Override
                        public void onCancel(UMengUtils.SHARE_PLATFORM platform) {
                            if (mShareInfo.getListener() != null) {
                                mShareInfo.getListener().shareCancel();
                            }
                        }
                    });
            // dismiss() runs once UMengUtils.share returns. The callbacks above use only
            // mShareInfo and mContext, not the dialog's views.
            dismiss();
        }

    }

    /**
     * Commits a SHARE action only when the user is logged in and mediaId is positive.
     * CommonShareInfo leaves mediaId at 0 unless it is set, so such shares are not reported.
     */
    private void report(int mediaId, int objectType) {
        if (BaseMainApp.getInstance().isLogin && mediaId > 0) {
            HomeAPIManager.getInstance().commitActionEx(
                    HomeAPIManager.ActionType.SHARE,
                    mediaId,
                    objectType,
                    null);
        }
    }


    private boolean verifyLogin() {
        boolean isLogin = BaseMainApp.getInstance().isLogin;
        if (mContext == null) {
            isLogin = false;
        } else {
            if (!isLogin && mContext != null) {
                mContext.startActivity(new Intent(getContext(), LoginActivity.class));
            }
        }
        return isLogin;
    }

    /**
     * Binds each item's icon and name and attaches a new click handler on every bind.
     */
    class ShareAdapter extends CommRecyclerViewAdapter<TidalPatActionInfo> {

        public ShareAdapter(Context context, List<TidalPatActionInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final TidalPatActionInfo tidalPatActionInfo) {
            holder.setImageResource(R.id.iv_share, tidalPatActionInfo.getActionResource());
            holder.setText(R.id.tv_share, tidalPatActionInfo.getActionName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the mode: default mode routes by id, and custom mode passes the item
                    // to mActionListener.
                    if (mUseDefaultAction) {
                        handleAction(tidalPatActionInfo);
                    } else {
                        if (mActionListener != null) {
                            mActionListener.doAction(tidalPatActionInfo);
                        }
                    }
                }
            });
        }
    }

    /**
     * Hooks for the non-share items in default mode. Every show* query and isCollect return false,
     * and every action does nothing, until a subclass overrides them. task() calls the action
     * methods after dismissing the dialog.
     */
    public static abstract class MoreAction {
        public boolean showCopyLink() {
            return false;
        }

        public boolean showDownLoad() {
            return false;
        }

        public boolean showReport() {
            return false;
        }

        public boolean showDel() {
            return false;
        }

        public boolean showCollect() {
            return false;
        }

        public boolean isCollect() {
            return false;
        }

        public void copyLink() {

        }

        public void download() {

        }

        public void report() {

        }

        public void delete() {

        }

        public void collect(boolean isCollect) {

        }

        /**
         * Helper for subclasses that puts content on the system clipboard as plain text labelled
         * "text" through the application context, then shows the copy_succeed toast.
         */
        protected final void copy(String content) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) BaseApplication.m_appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", content);
            // 将ClipData内容放到系统剪贴板里。

            cm.setPrimaryClip(mClipData);
            ToastTool.showShort(BaseApplication.m_appContext, R.string.copy_succeed);
        }
    }

    /**
     * Caller callbacks for a default-mode share. share() calls one of them from its UMeng listener
     * for success, failure or cancel.
     */
    public interface ShareListener {
        void shareSuccess();

        void shareFail();

        void shareCancel();
    }

    /**
     * Share parameters for default mode, built with create() and the chained setters. showToast
     * starts as true. mediaId starts at 0, so report() sends nothing until it is set to a positive
     * value.
     */
    public static class CommonShareInfo {
        private int mediaId;
        private int objectType;
        private ShareListener listener;
        private String title;
        private String content;
        private String targetUrl;
        private String imgUrl;
        private boolean showToast = true;
        public static CommonShareInfo create() {
            return new CommonShareInfo();
        }

        public CommonShareInfo objectType(int objectType) {
            setObjectType(objectType);
            return this;
        }

        public CommonShareInfo mediaId(int MediaId) {
            setMediaId(MediaId);
            return this;
        }

        public CommonShareInfo title(String title) {
            setTitle(title);
            return this;
        }

        public CommonShareInfo content(String content) {
            setContent(content);
            return this;
        }

        public CommonShareInfo targetUrl(String targetUrl) {
            setTargetUrl(targetUrl);
            return this;
        }

        public CommonShareInfo imgUrl(String imgUrl) {
            setImgUrl(imgUrl);
            return this;
        }

        public CommonShareInfo showToast(boolean showToast) {
            setShowToast(showToast);
            return this;
        }

        public CommonShareInfo listener(ShareListener listener) {
            this.listener = listener;
            return this;
        }

        public int getObjectType() {
            return objectType;
        }

        public void setObjectType(int objectType) {
            this.objectType = objectType;
        }

        public int getMediaId() {
            return mediaId;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public ShareListener getListener() {
            return listener;
        }

        public void setListener(ShareListener listener) {
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isShowToast() {
            return showToast;
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }
    }

    /**
     * Used for single items through TidalPatActionInfo, and as the dialog-wide router in custom
     * mode.
     */
    public interface OnActionClickListener {
        void doAction(TidalPatActionInfo shareBean);
    }


    /**
     * Custom-mode factory. It copies the items, shows the dialog and returns it already visible,
     * so from then on taps go to actionListener with no further calls needed.
     */
    public static TidalPatActionDialog build(Context context, List<TidalPatActionInfo> actions, OnActionClickListener actionListener) {
        TidalPatActionDialog dialog = new TidalPatActionDialog(context, actions, actionListener);
        dialog.show();

        return dialog;
    }
}
