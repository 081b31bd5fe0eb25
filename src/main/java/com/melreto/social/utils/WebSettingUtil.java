/*
 * Configures a WebView before it loads pages. The cache mode is chosen once, at call time, so a
 * view set up while offline keeps that mode after the network returns.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * H5 页面 WebView 的通用设置
 */
public class WebSettingUtil {

    public static void setWebview(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Offline, cached copies are served even when stale and the network is tried only on a
        // cache miss; online, normal HTTP caching applies.
        settings.setCacheMode(NetUtil.isNetworkAvailable(context) ? WebSettings.LOAD_DEFAULT
                : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
