/*
 * Shows one news item: it reads a media id from the launching intent, asks the presenter for the
 * details and, on success, builds a comment layout whose header is a WebView loading the item's
 * page. The loaded info also drives the share data, the copy-link text and the header menu
 * actions. A custom chrome client exposes a JavaScript bridge named Api and answers page file
 * inputs by launching an image chooser, whose result returns through onActivityResult to the
 * stored callback. mInfo stays null until the details arrive, so sharing and the menu do nothing
 * before then.
 */
package com.melreto.social.main.street.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.street.bean.CommentActionInfo;
import com.melreto.social.main.street.bean.CommonCommentInfo;
import com.melreto.social.main.street.bean.InformationInfo;
import com.melreto.social.main.street.customview.CommonCommentLayout;
import com.melreto.social.main.street.manager.CommentDetailManager;
import com.melreto.social.main.street.presenter.InformationPresenter;
import com.melreto.social.main.street.views.IInformationDetailView;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.IndividualDetailActionBean;
import com.melreto.social.main.user.manager.PersonalActionBean;
import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ApiScopeForJs;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DetectTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WebSettingUtil;
import com.melreto.social.utils.webview.bridge.InjectedChromeClient;
import com.umeng.socialize.UMShareAPI;

public class InformationDetailActivity extends BaseMvpTempleteActivity implements IInformationDetailView{

    //咨询详情key
    private static final String MEDIA_ID_KEY = "mediaIdKey";

    /**
     * Stays -1 until initDatas reads the intent extra; the comment layout, share data and menu
     * actions all use this value.
     */
    private int mediaId = -1;

    @InjectView(id = R.id.common_layout)
    private CommonCommentLayout commentLayout;

    @InjectView(id = R.id.frame_layout)
    private FrameLayout frameLayout;

    private InformationPresenter mPresenter;

    private WebView webView;

    private CustomChromeClient mChromeClient;

    private InformationInfo mInfo;

    private final String VERSON_COMPAT = "3.3.0";
    private final String COMPAT_PARAM = "&v=" + VERSON_COMPAT;

    /**
     * start {@link InformationDetailActivity}
     *
     *  @param context 上下文
     * @param mediaId  资讯的mediaId
     */
    public static void startActivity(Context context,int mediaId){
        Intent intent = new Intent(context,InformationDetailActivity.class);
        intent.putExtra(MEDIA_ID_KEY,mediaId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        if(mPresenter == null) mPresenter = new InformationPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    public void initViews() {
        setBack();
        setRightIv(R.mipmap.home_categories);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        // Falls back to 807 when the intent carries no id, so a screen started without the extra
        // still requests that item.
        mediaId = getIntent().getIntExtra(MEDIA_ID_KEY,807);
        mPresenter.getInformationDetail(mediaId);
    }

    @Override
    protected void onHeadRightClick() {
        showActions();
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void onInformationSuccess(InformationInfo informationInfo) {
        if(informationInfo != null){
            // Stored before the layout is built because obtainAction reads mInfo and would return
            // null without it.
            mInfo = informationInfo;
            setHeadTitle(mInfo.getName());
            // obtainHeader also creates and configures the WebView, so the page starts loading as
            // part of this chain.
            commentLayout.mediaId(mediaId).actionInfo(obtainAction()).headerView(obtainHeader(informationInfo)).confirm();
            commentLayout.setOnCommentDetailClickListener(new CommonCommentLayout.OnCommentDetailClickListener() {
                @Override
                public void onCommentDetialClick(CommonCommentInfo commonCommentInfo) {
                    // Opening a comment shows its detail inside frameLayout; sharing from that
                    // detail reuses the share action of the main comment layout.
                    CommentDetailManager.getInstance().inflateFramelayout(InformationDetailActivity.this, frameLayout,
                            R.id.frame_layout, commonCommentInfo.getId(), mediaId, commonCommentInfo.getNickname(),
                            new CommentDetailManager.OnshareListener() {
                                @Override
                                public void onShareClick() {
                                    commentLayout.share();
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onInformationFail(int errorCode, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
        // Only codes 2001 and 2002 close the screen; any other failure leaves it open after the
        // toast.
        if(errorCode == 2002 ||
                errorCode == 2001){
            finish();
        }
    }

    /**
     * 封装分享信息
     *
     * @return CommentActionInfo
     */
    private CommentActionInfo obtainAction() {
        // Returns null while details have not loaded, leaving the comment layout without share
        // data.
        if (mInfo == null) {
            return null;
        }
        CommentActionInfo info = new CommentActionInfo();
        info.setMediaId(mediaId);
        info.setCollect(mInfo.isFav());
        info.setShareContent(mInfo.getDescribe());
        info.setShareImgUrl(mInfo.getCover());
        info.setShareTitle(mInfo.getName());
        //设置分享URL
        String versionName = DetectTool.getVersionName(this);
        String outSide = mInfo.getOutSide();
        String shareUrl = outSide;
        // Without an outside link the share URL comes from H5Util with the argument 30 and the
        // media id, then gets the app version appended; for example version v3.4 gives that URL
        // followed by &v=v3.4. Outside links are shared unchanged.
        if(TextUtils.isEmpty(outSide)){
            shareUrl = H5Util.getInstance().getUrl(
                    30,String.valueOf(mediaId));
        }
        if(TextUtils.isEmpty(outSide)){
            shareUrl = shareUrl + "&v=" + versionName;
        }
        info.setShareTargetUrl(shareUrl);
        // Copied into a final local so the anonymous MoreAction can capture it.
        final String finalShareUrl = shareUrl;
        info.setMoreAction(new TidalPatActionDialog.MoreAction() {
            @Override
            public boolean showCopyLink() {
                return true;
            }

            @Override
            public void copyLink() {
                // The title and URL are joined with no separator between them.
                copy(mInfo.getName() + finalShareUrl);
            }

        });

        return info;
    }

    /**
     * 封装headerview
     */
    private View obtainHeader(InformationInfo informationInfo) {
        // Inflated with commentLayout as parent only for layout params; attachToRoot is false, so
        // the view is returned unattached and handed to headerView.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_information_web_view, commentLayout, false);
        webView = (WebView) view.findViewById(R.id.webView);
        initWebView();
        // Loads the outside link when there is one, otherwise the H5Util page for the item's own
        // media id, without the version parameter used in the share URL.
        if(!BasicTool.isEmpty(informationInfo.getOutSide())){
            webView.loadUrl(informationInfo.getOutSide());
        }else{
            webView.loadUrl(H5Util.getInstance().getUrl(
                    30,String.valueOf(informationInfo.getMediaId())));
        }
        return view;
    }

    /**
     * initWebView.
     */
    private void initWebView() {

        //设置WebView属性，能够执行Javascript脚本
        WebSettingUtil.setWebview(this, webView);

        WebSettings ws = webView.getSettings();

        // 有网络时按默认策略加载；没网时优先使用缓存，缓存没有再走网络
        if (NetUtil.isNetworkAvailable(this)) {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        String ua = ws.getUserAgentString();
        String versionName = DetectTool.getVersionName(this);
        // Strips a leading v so the agent suffix carries bare digits; for example v3.4.0 makes the
        // user agent end in ;melreto_android_3.4.0.
        if (versionName.startsWith("v")) {
            versionName = versionName.substring(1, versionName.length());
        }
        ws.setUserAgentString(ua + ";melreto_android_" + versionName);
        //设置WebView属性，能够执行Javascript脚本
        WebSettingUtil.setWebview(this, webView);

        // set CustomChromeClient
        CustomChromeClient chromeClient = new CustomChromeClient("Api", ApiScopeForJs.class);
        // Kept in a field so onActivityResult can reach the pending file chooser callback.
        mChromeClient = chromeClient;
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is opened in a separate H5 activity; returning
                // true stops this WebView from loading it, so the header keeps showing the item
                // page.
                BaseH5Activity.startWeb(mContext,url);
                return true;
            }
        });

    }

    private void showActions() {
        if (mInfo != null) {
            // The action set depends on whether isSelf reports the item's author uid as the
            // current user.
            final PersonalActionBean actionBean = IndividualDetailActionBean.build(
                    PersonalSheetHelper.newInstance().isSelf(String.valueOf(mInfo.getUid())));
            CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    actionBean.execute(mContext, String.valueOf(mediaId), index, new PersonalActionManager.Action() {
                        @Override
                        public void actionSuccess(PersonalActionManager.ACTION_TYPE action_type) {
                            // Uses the bean's own action index, not the selected row index, to
                            // pick the follow-up.
                            handleAction(actionBean.getActionIndex());
                        }

                        @Override
                        public void actionFail(PersonalActionManager.ACTION_TYPE action_type, int errorCode, String errorMsg) {
                            ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_operation_fail_tip));
                        }
                    });
                }
            }, actionBean.obtainActions());
        }
    }

    private void handleAction(int actionIndex) {
        switch (actionIndex) {
            // Index 6 only shows the report success toast, index 7 shows the delete success toast
            // and closes the screen, and any other index does nothing.
            case 6: {
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_report_success_tip));
                break;
            }
            case 7: {
                //删除成功需要finish页面
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_delete_product_success_tip));
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so share flows started from this screen receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
        if (requestCode == CustomChromeClient.FILECHOOSER_RESULTCODE && mChromeClient != null
                && mChromeClient.mUploadMessage != null) {
            // A cancelled or empty pick yields null, which tells the page no file was chosen.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // onShowFileChooser expects a Uri array while the openFileChooser hooks expect a
            // single Uri, and mPassArray records which form is pending.
            if (mChromeClient.mPassArray) {
                mChromeClient.mUploadMessage.onReceiveValue(result == null ? null : new Uri[]{result});
            } else {
                mChromeClient.mUploadMessage.onReceiveValue(result);
            }
            // Clearing both fields lets the next chooser request start fresh and keeps a later
            // result from reaching an already answered callback.
            mChromeClient.mUploadMessage = null;
            mChromeClient.mPassArray = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chrome client carrying the injected JavaScript bridge; it also routes page file inputs to an
     * image chooser and logs each entry point.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        /**
         * android 版本号控制，选择图片。
         */
        private final static int FILECHOOSER_RESULTCODE = 10000;

        /**
         * Writes a flag inherited from InjectedChromeClient.
         */
        public void setInject(boolean result) {
            mIsInjectedJS = result;
        }

        public void setReady(boolean result) {
            mReady = result;
        }

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        /**
         * android 版本号控制，选择图片。
         */
        private ValueCallback mUploadMessage;
        /**
         * True only while an array callback from onShowFileChooser is pending; the openFileChooser
         * hooks leave it false.
         */
        private boolean mPassArray = false;

        /**
         * Each openFileChooser overload stores the callback and opens the image chooser; they
         * differ only in signature and log text.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Log.d(InformationDetailActivity.this.TAG, "openFileChooser-->1");
            mUploadMessage = uploadMsg;
            choseImage();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(InformationDetailActivity.this.TAG, "openFileChooser-->2");
            mUploadMessage = uploadMsg;
            choseImage();
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(InformationDetailActivity.this.TAG, "openFileChooser-->3");
            mUploadMessage = uploadMsg;
            choseImage();
        }


        private void choseImage() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            // Before KitKat GET_CONTENT is used; from KitKat on OPEN_DOCUMENT opens the system
            // document picker. Both are limited to openable images.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                i.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                i.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // FILECHOOSER_RESULTCODE lets onActivityResult pick out the result of this request.
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(InformationDetailActivity.this.TAG, "openFileChooser-->4");
            mPassArray = true;
            mUploadMessage = filePathCallback;//set message listener
            choseImage();
            // Returning true tells the WebView the callback will be answered later, from
            // onActivityResult.
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }


    }
}
