package com.melreto.social.main.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.melreto.social.utils.H5Util;

/**
 * The user agreement: its web page (h5_sites item 17, H5Util.TYPE_RULE) in a plain web view.
 */
public class ProtocalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(H5Util.getInstance().getUrl(H5Util.TYPE_RULE));
    }
}
