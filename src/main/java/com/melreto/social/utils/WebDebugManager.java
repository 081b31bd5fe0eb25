/*
 * Turns on WebView contents debugging for the whole process on KitKat and newer; older versions
 * are left unchanged.
 */
package com.melreto.social.utils;

import android.os.Build;
import android.webkit.WebView;

/**
 * WebView远程debug管理
 *   [Chrome > abount:inspect]
 */
public class WebDebugManager {

	/***
	 * 设置WebView远程调试方式
	 * @param webView
	 */
	public static void setWebsiteDebugable(WebView webView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

}
