/*
 * Sends packageName and clientType to the check_version endpoint through OkHttpManager and handles
 * the reply in the PostUI callbacks. A newer versionCode with a non-empty download url opens an
 * update dialog, and its confirm button opens that url with an ACTION_VIEW intent. "Newest" and
 * "check failed" toasts appear only when from equals FROM_SETTING, so other checks stay silent
 * unless there is an update.
 */
package com.melreto.social.versionmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查：向服务器要 packageName 的最新版本，比当前 versionCode 新时提示下载
 */
public class VersionManager {

    /** 从设置页手动检查：没有新版本也要提示 */
    public static final int FROM_SETTING = 1;

    private Context mContext;

    public VersionManager(Context context) {
        mContext = context;
    }

    /**
     * @param packageName 应用包名
     * @param clientType  客户端类型，原样交给服务器
     * @param showLoading 是否显示加载框
     * @param from        0 首页自动检查，1 设置页手动检查
     */
    public void checkVersion(String packageName, int clientType, boolean showLoading, final int from) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", packageName);
        params.put("clientType", clientType);
        PostUI<VersionInfo> postUI = new PostUI<VersionInfo>(showLoading ? mContext : null, showLoading ? "loading" : null) {
            @Override
            public void onSucceed(HttpResponseData<VersionInfo> data) {
                VersionInfo info = data == null ? null : data.getData();
                // The check compares the integer versionCode, never versionName: a server 12
                // against an installed 11 shows the dialog, and 11 against 11 falls to the
                // no-update branch. A missing download url also counts as no update.
                if (info != null && info.versionCode > currentVersionCode() && !TextUtils.isEmpty(info.downloadUrl)) {
                    showUpdate(info);
                } else if (from == FROM_SETTING) {
                    ToastTool.showShort(mContext, R.string.utils_version_newest);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (from == FROM_SETTING) {
                    ToastTool.showShort(mContext, R.string.utils_version_check_fail);
                }
            }
        };
        OkHttpManager.doGet("app2/tools/check_version", params, postUI);
    }

    private int currentVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // When the package lookup fails the installed version counts as 0, so any positive
            // server versionCode is offered.
            return 0;
        }
    }

    private void showUpdate(final VersionInfo info) {
        String msg = mContext.getString(R.string.utils_version_found, info.versionName)
                + (TextUtils.isEmpty(info.content) ? "" : "\n" + info.content);
        // isForce reaches the dialog only through this flag; nothing else here treats a forced
        // update differently.
        CommonSureDialog.show(mContext, msg, null, mContext.getString(R.string.utils_version_update),
                !info.isForce, new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                        // startActivity from a non-activity context needs NEW_TASK, and mContext
                        // may be any Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }, null);
    }

    /**
     * 服务器返回的最新版本
     */
    public static class VersionInfo {
        int versionCode;
        String versionName;
        String downloadUrl;
        String content;
        boolean isForce;
    }
}
