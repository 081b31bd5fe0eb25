/*
 * Wraps the Umeng SDK. onEvent forwards an analytics event id, and share sends a web link with
 * title, description, URL and optional thumbnail to a platform. The selector variant shows
 * CommonSelectDialog with the platform names from a string array and maps the chosen index to a
 * SHARE_PLATFORM. It then calls the direct variant, which turns Umeng's callbacks back into
 * SHARE_PLATFORM calls on the listener.
 */
package com.melreto.social.umengsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.ToastTool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 通过友盟分享网页链接（标题、描述、链接、缩略图）到指定平台，统计事件交给友盟
 */
public class UMengUtils {

    /**
     * Maps the app's platform choices to Umeng SHARE_MEDIA values. Declaration order matters,
     * because the selector indexes values() with the chosen item.
     */
    public enum SHARE_PLATFORM {
        SHARE_PLATFORM_WECHAT(SHARE_MEDIA.WEIXIN),
        SHARE_PLATFORM_WECHAT_CIRCLE(SHARE_MEDIA.WEIXIN_CIRCLE),
        SHARE_PLATFORM_QQ(SHARE_MEDIA.QQ),
        SHARE_PLATFORM_QZONE(SHARE_MEDIA.QZONE),
        SHARE_PLATFORM_SINA(SHARE_MEDIA.SINA);

        private final SHARE_MEDIA media;

        SHARE_PLATFORM(SHARE_MEDIA media) {
            this.media = media;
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
        // Error toasts are on in this variant.
        share(activity, title, desc, targetUrl, imgUrl, true, listener);
    }

    public static void share(final Activity activity, final String title, final String desc, final String targetUrl,
                             final String imgUrl, final boolean showErrorToast, final UMengShareListener listener) {
        CommonSelectDialog.show(activity, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // The index of the tapped item in utils_share_platforms must line up with
                // SHARE_PLATFORM order. For example, item 0 maps to SHARE_PLATFORM_WECHAT and item
                // 4 to SHARE_PLATFORM_SINA.
                share(activity, SHARE_PLATFORM.values()[which], title, desc, targetUrl, imgUrl, showErrorToast, listener);
            }
        }, activity.getResources().getStringArray(R.array.utils_share_platforms));
    }

    /**
     * 交给友盟分享到 platform，结果回调 listener；出错时 showErrorToast 为 true 还会提示。
     * imgUrl 是网页的缩略图，为空时不带。
     */
    public static void share(final Activity activity, final SHARE_PLATFORM platform, String title, String desc,
                             String targetUrl, String imgUrl, final boolean showErrorToast,
                             final UMengShareListener listener) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(desc);
        // A null or empty imgUrl skips the thumbnail, and the link is still shared.
        if (!TextUtils.isEmpty(imgUrl)) {
            web.setThumb(new UMImage(activity, imgUrl));
        }
        // Each callback reports the platform the caller asked for, not the SHARE_MEDIA passed
        // back, so the listener gets the same enum value it chose. The listener is called without
        // a null check, so it must not be null.
        new ShareAction(activity).setPlatform(platform.media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                listener.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                listener.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                // The toast is shown before listener.onError runs.
                if (showErrorToast) {
                    ToastTool.showShort(activity, R.string.utils_share_fail);
                }
                listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.onCancel(platform);
            }
        }).share();
    }
}
