package com.melreto.social.umengsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.ToastTool;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享网页链接（标题、描述、链接）到指定平台的应用，统计事件交给友盟
 */
public class UMengUtils {

    public enum SHARE_PLATFORM {
        SHARE_PLATFORM_WECHAT("com.tencent.mm"),
        SHARE_PLATFORM_WECHAT_CIRCLE("com.tencent.mm"),
        SHARE_PLATFORM_QQ("com.tencent.mobileqq"),
        SHARE_PLATFORM_QZONE("com.qzone"),
        SHARE_PLATFORM_SINA("com.sina.weibo");

        private final String packageName;

        SHARE_PLATFORM(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 先让用户选平台再分享
     */
    public static void share(Activity activity, String title, String desc, String targetUrl, String imgUrl,
                             UMengShareListener listener) {
        share(activity, title, desc, targetUrl, imgUrl, true, listener);
    }

    public static void share(final Activity activity, final String title, final String desc, final String targetUrl,
                             final String imgUrl, final boolean showErrorToast, final UMengShareListener listener) {
        CommonSelectDialog.show(activity, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                share(activity, SHARE_PLATFORM.values()[which], title, desc, targetUrl, imgUrl, showErrorToast, listener);
            }
        }, activity.getResources().getStringArray(R.array.utils_share_platforms));
    }

    /**
     * 交给 platform 的应用分享；应用没有安装时回调 onError，showErrorToast 为 true 时还会提示。
     * imgUrl 是网页的缩略图，文本分享里不带。
     */
    public static void share(Activity activity, SHARE_PLATFORM platform, String title, String desc,
                             String targetUrl, String imgUrl, boolean showErrorToast,
                             UMengShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(desc) ? title : desc) + " " + targetUrl);
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (showErrorToast) {
                ToastTool.showShort(activity, R.string.utils_share_fail);
            }
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
