/*
 * Shows a web page chosen by the integer "from" extra. onCreate reads "from" and the optional "id"
 * extra, then initView uses "from" as one index into both the h5_titles and h5_sites string
 * arrays. It appends the id to the chosen path and loads the result in the WebView. Links tapped
 * inside the page load in the same WebView.
 */
package com.melreto.social.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.Constant;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.WebSettingUtil;

public class CommonH5Activity extends BaseActivity {
    private WebView myWebView;
    private String url;
    private String[] titles;
    private String[] urls;
    private String id;
    private int from;

    /**
     * These values index h5_titles and h5_sites alike, so their order must match both arrays; a
     * value past either array's end throws in initView.
     */
    public static final int TYPE_FAQ = 0;//常见问题
    public static final int TYPE_LIVE = 1;//直播
    public static final int TYPE_MALL = 2;//商城
    public static final int TYPE_MALL_DETAIL = 3;//商城详情
    public static final int TYPE_TICKET_LIST = 4;//演唱会列表
    public static final int TYPE_TICKET_DETAIL = 5;//演唱会详情
    public static final int TYPE_TICKET_BUY = 6;//购票
    public static final int TYPE_ACTION_DETAIL = 7;//广场详情
    public static final int TYPE_FUNDING_LIST = 8;//众筹列表
    public static final int TYPE_FUNDING_DETAIL = 9;//众筹详情


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_webview);
        // A missing extra falls back to TYPE_FAQ, index 0.
        from = getIntent().getIntExtra("from", TYPE_FAQ);
        id = getIntent().getStringExtra("id");
        initView();

    }

    private void initView() {
        titles = getResources().getStringArray(R.array.h5_titles);
        urls = getResources().getStringArray(R.array.h5_sites);
        setBack();
        setHeadTitle(titles[from]);
        // The id is concatenated raw: from = TYPE_MALL_DETAIL with id "42" gives urls[3] + "42".
        // The stored path must therefore already end in whatever separator the page expects.
        if (BasicTool.isEmpty(id)) {
            url = urls[from];
        } else {
            url = urls[from] + id;
        }
        myWebView = (WebView) findViewById(R.id.my_web_view);
        WebSettingUtil.setWebview(this, myWebView);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL elsewhere.
                view.loadUrl(url);
                return true;
            }
        });
        // h5_sites holds paths under the H5 host, as H5Util.getUrl reads them
        myWebView.loadUrl(Constant.BASE_H5_HOST + url);
    }

}
