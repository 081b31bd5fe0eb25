/*
 * Collects the items for a TidalPatActionDialog through chained with* calls, then builds and shows
 * the dialog with create(). Each action id from 0 to 9 is also an index into the names array and
 * the actionResources icon table, and it is the sort key that sets the item's place in the grid.
 * Taps reach mActionListener, which by default runs the tapped item's own listener and then
 * dismisses the dialog kept in mShareDialog. The built-in share and copy listeners read the share
 * text, url, image, copy text and report settings from this builder's fields when an item is
 * tapped, so those values only need to be set before the tap.
 */
package com.melreto.social.main.tidalpat.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShareBuilder {
    // 微信好友
    public static final int SHARE_WECHAT = 0;
    // 微信朋友圈
    public static final int SHARE_WECHAT_CIRCLE = 1;
    // QQ好友
    public static final int SHARE_QQ = 2;
    // QQ空间
    public static final int SHARE_QZONE = 3;
    // 微博
    public static final int SHARE_SINA = 4;

    // 复制链接
    public static final int COPY = 5;
    // 下载
    public static final int DOWNLOAD = 6;
    // 收藏
    public static final int COLLECT = 7;
    // 举报
    public static final int REPORT = 8;
    // 删除
    public static final int DELETE = 9;

    /**
     * Icons indexed by action id in the same order as the constants above, from SHARE_WECHAT at 0
     * to DELETE at 9, so the overloads that use this table accept only ids 0 to 9.
     */
    private static int[] actionResources =
            {
                    R.drawable.bg_share_weixin,
                    R.drawable.bg_share_pengyouquan,
                    R.drawable.bg_share_qq,
                    R.drawable.bg_share_qq_kongjian,
                    R.drawable.bg_share_weibo,
                    R.drawable.bg_share_lianjie,
                    R.drawable.bg_share_xiazai,
                    R.drawable.bg_share_collect,
                    R.drawable.bg_share_jubao,
                    R.drawable.bg_share_shanchu,
            };

    private List<TidalPatActionInfo> actionInfoList = new ArrayList<>();
    // 根据actionId 获取名字
    private String[] names = AppUtil.getApplicationContext().getResources().getStringArray(R.array.tidal_pat_actions_ex);

    private Activity mContext;

    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String mShareImage;

    private boolean mReportShare = false;
    private HomeAPIManager.ActionType mActionType = null;
    private int mMediaId = -1;
    private int mObjectType = -1;

    private TidalPatActionDialog.OnActionClickListener mExtraActionListener;

    /**
     * Assigned only by create(), and mActionListener dismisses through it, so it is null until
     * create() has run.
     */
    private TidalPatActionDialog mShareDialog = null;

    /**
     * This default router is handed to the dialog by create(). If withActionListener replaces it,
     * the replacement alone decides whether item listeners run and whether the dialog closes.
     */
    private TidalPatActionDialog.OnActionClickListener mActionListener = new TidalPatActionDialog.OnActionClickListener() {
        @Override
        public void doAction(TidalPatActionInfo actionInfo) {
            // run the action's own listener, then close the dialog
            TidalPatActionDialog.OnActionClickListener listener = actionInfo.getShareListener();
            // A null listener is skipped rather than treated as an error, so the dialog is still
            // dismissed.
            if (listener != null) {
                listener.doAction(actionInfo);
            }
            mShareDialog.dismiss();
        }
    };

    private TidalPatActionDialog.OnActionClickListener mDefaultCopyAction = new TidalPatActionDialog.OnActionClickListener() {
        @Override
        public void doAction(TidalPatActionInfo actionInfo) {
            // mCopyContent is read at tap time, so the copied text is whatever the last
            // withCopyLinkAction call stored.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mCopyContent);
            ToastTool.showShort(mContext.getApplicationContext(),mContext.getString(R.string.copy_succeed));
        }
    };

    private String mCopyContent;

    /**
     * withDefaultShareAction gives this one listener to all five platform ids. It maps the tapped
     * id to a UMeng platform and shares the builder's stored title, content, url and image.
     */
    private TidalPatActionDialog.OnActionClickListener mDefaultShareActionListener = new TidalPatActionDialog.OnActionClickListener() {
        @Override
        public void doAction(TidalPatActionInfo actionInfo) {
            // The map is rebuilt on every tap. It has entries only for ids 0 to 4, so for any
            // other id map.get returns null and platform is null.
            HashMap<Integer, UMengUtils.SHARE_PLATFORM> map = new HashMap<>();
            map.put(SHARE_WECHAT, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT);
            map.put(SHARE_WECHAT_CIRCLE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE);
            map.put(SHARE_QQ, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ);
            map.put(SHARE_QZONE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE);
            map.put(SHARE_SINA, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA);

            // 允许外部再拍一个share
            if (mExtraActionListener != null) {
                // The extra listener gets the same actionInfo and runs before the UMeng share is
                // started.
                mExtraActionListener.doAction(actionInfo);
            }

            // share
            UMengUtils.SHARE_PLATFORM platform = map.get(actionInfo.getActionId());

            // UMengUtils.share takes the url before the image, while withShareParameter takes the
            // image before the url. Each field is passed to its own slot here.
            UMengUtils.share(mContext,
                    platform,
                    mShareTitle,
                    mShareContent,
                    mShareUrl,
                    mShareImage,
                    true,
                    new UMengShareListener() {
                        @Override
                        public void onStart(UMengUtils.SHARE_PLATFORM platform) {

                        }

                        @Override
                        public void onResult(UMengUtils.SHARE_PLATFORM platform) {
                            ToastTool.showShort(mContext.getApplicationContext(),mContext.getString(R.string.share_success_tip));

                            // The report is sent only after a successful share, and only if
                            // withReportAfterShareSucceed was called. Otherwise mActionType stays
                            // null and both ids stay -1.
                            if (mReportShare) {
                                HomeAPIManager.getInstance()
                                        .commitActionEx(mActionType,
                                                mMediaId,
                                                mObjectType,
                                                null);
                            }
                        }

                        @Override
                        public void onError(UMengUtils.SHARE_PLATFORM platform, Throwable t) {
                            ToastTool.showShort(mContext.getApplicationContext(),mContext.getString(R.string.share_fail_tip));
                        }

                        @Override
                        public void onCancel(UMengUtils.SHARE_PLATFORM platform) {

                        }
                    });

        }
    };


    public ShareBuilder(Activity context) {
        mContext = context;
    }

    /**
     * Adds ids 0 to 4, all handled by mDefaultShareActionListener. actionInfoList keeps
     * duplicates, so calling this twice lists each platform twice.
     */
    public ShareBuilder withDefaultShareAction() {

        final int[] defaultShareActions = {
                SHARE_WECHAT,
                SHARE_WECHAT_CIRCLE,
                SHARE_QQ,
                SHARE_QZONE,
                SHARE_SINA,
        };

        for (int action : defaultShareActions) {
            withAction(action, mDefaultShareActionListener);
        }

        return this;
    }

    /**
     * Holds one listener that runs before every default share. A later call replaces the earlier
     * listener.
     */
    public ShareBuilder withExtraShareAction(TidalPatActionDialog.OnActionClickListener listener) {
        mExtraActionListener = listener;
        return this;
    }

    /**
     * Only stores the values, which are read when a default share item is tapped. A call made
     * after create() therefore still applies to later taps.
     */
    public ShareBuilder withShareParameter(String title, String content, String image, String url) {
        mShareTitle = title;
        mShareContent = content;
        mShareImage = image;
        mShareUrl = url;

        return this;
    }

    /**
     * copy link to clip board
     */
    public ShareBuilder withCopyLinkAction(String copyContent) {
        mCopyContent = copyContent;
        return withAction(COPY, mDefaultCopyAction);
    }

    /**
     * Uses the stock icon for the id. The listener is attached to the item and called from
     * mActionListener when the item is tapped.
     */
    public ShareBuilder withAction(int action, TidalPatActionDialog.OnActionClickListener l) {
        actionInfoList.add(new TidalPatActionInfo(action,
                names[action],
                actionResources[action],
                l));

        return this;
    }

    /**
     * Same as the overload above but with a caller-supplied icon, so only the names array limits
     * the id.
     */
    public ShareBuilder withAction(int action, int iconRes, TidalPatActionDialog.OnActionClickListener l) {
        actionInfoList.add(new TidalPatActionInfo(action,
                names[action],
                iconRes,
                l));

        return this;
    }

    /**
     * action without its own listener; clicking it only dismisses the dialog
     */
    public ShareBuilder withAction(int action) {
        actionInfoList.add(new TidalPatActionInfo(action,
                names[action],
                actionResources[action]));

        return this;
    }

    /**
     * report the share action after share succeed
     */
    public ShareBuilder withReportAfterShareSucceed(HomeAPIManager.ActionType actionType, int mediaId, int objectType) {
        mActionType = actionType;
        mMediaId = mediaId;
        mObjectType = objectType;

        mReportShare = true;

        return this;
    }

    /**
     * Must be called before create(), because create() passes whichever mActionListener is current
     * to the dialog.
     */
    public ShareBuilder withActionListener(TidalPatActionDialog.OnActionClickListener l) {
        mActionListener = l;

        return this;
    }

    /**
     * Sorts the items by id so their order in the grid does not depend on call order. For example,
     * adding COPY (5) and then SHARE_WECHAT (0) still puts WeChat first. It then builds the
     * dialog, which shows itself, and keeps a reference to it for dismissal.
     */
    public TidalPatActionDialog create() {

        // reorder by actionId
        Collections.sort(actionInfoList, new Comparator<TidalPatActionInfo>() {
            @Override
            public int compare(TidalPatActionInfo lhs, TidalPatActionInfo rhs) {
                // The ids index the arrays above, so they are small and non-negative and the
                // difference cannot overflow.
                return lhs.getActionId() - rhs.getActionId();
            }
        });

        mShareDialog = TidalPatActionDialog
                .build(mContext,
                        actionInfoList,
                        mActionListener);

        return mShareDialog;
    }
}
