/*
 * Hosts a WebView page chosen either by an absolute URL or by an integer page code resolved
 * through H5Util, and serves as the native side of the page's script bridge. initViews registers
 * this activity with JSHandler and installs CustomChromeClient, which exposes ApiScopeForJs under
 * the name "Api". The HandleH5 callbacks implemented here open native screens through the
 * activitys and paramKeyMap tables, start payments, share through UMeng and post results back to
 * the page. As URLs load, a WebViewClient switches between the page's toolbar, the common title
 * bar and a network-error panel. onActivityResult completes file-chooser uploads and passes every
 * other result to UMShareAPI.
 */
package com.melreto.social.base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.main.PreViewActivity;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.main.user.UserIndividualSheetActivity;
import com.melreto.social.main.user.UserMyOrderActivity;
import com.melreto.social.main.user.UserSingleChatActivity;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ApiScopeForJs;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DetectTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.JSHandler;
import com.melreto.social.utils.LbsNavigationUtils;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.ProtocolHelper;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.WebDebugManager;
import com.melreto.social.utils.WebSettingUtil;
import com.melreto.social.utils.webview.bridge.InjectedChromeClient;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseH5Activity extends ThirdPayActivity implements JSHandler.HandleH5 {

	/**
	 * Request code for the image picker started by choseImage; onActivityResult compares against
	 * it to decide whether a result belongs to a pending upload callback or to UMShareAPI.
	 */
	private static final int FILECHOOSER_RESULTCODE = 10000;
	private static final String TAG = "BaseH5Activity";
	/**
	 * Extra key under which getPageParamIntent stores the whole Serializable parameter, for page
	 * codes that have no entry in paramKeyMap.
	 */
	public static final String WEB_VIEW_PARAM = "webViewParam";
	public static final String ID_KEY = "id";
	/**
	 * Carries an int page code; init reads it only when no ABSOULT_URL_KEY extra is present.
	 */
	public static final String URL_KEY = "pageUrl";
	public static final String ABSOULT_URL_KEY = "absoluteUrl";
	/**
	 * Name under which CustomChromeClient injects ApiScopeForJs into the page.
	 */
	public static final String JS_OBJ_NAME = "Api";
	public static final int REQUEST_CODE = 1000;
	public static final String SEARCH_KEY = "search";
	protected WebView webView;
	protected Toolbar toolbar;
	private EditText etSearch;
	private TextView tvLocation;
    private TextView tvReload;
	private ImageView ivSearch, ivClear, ivMyReturn;
	/**
	 * Start URL computed by init; mUrl below tracks the last page that started loading and is what
	 * the reload button and console logging use.
	 */
	protected String url;
    private View layoutNetError;
	/**
	 * Page code to target activity, filled by initArray and read by getPageIntent; code 2 has no
	 * entry.
	 */
	protected SparseArray<Class<? extends Activity>> activitys = new SparseArray<Class<? extends Activity>>(0);
	/**
	 * For page codes listed here, getPageParamIntent passes only the parameter's id under the
	 * mapped extra name instead of the whole object.
	 */
	protected Map<Integer, String> paramKeyMap = new HashMap<Integer, String>();
	/**
	 * Set by init from H5Util.shouldSearch for page-code launches; stays false for absolute-URL
	 * launches.
	 */
	protected boolean showSearch = false;
	private String mUrl;
	protected List<String> searchList = new ArrayList<String>(0);
	/**
	 * Set together with mShareParam by showShare and cleared by hideShare on each navigation;
	 * onHeadRightClick shares only while both are set.
	 */
	private boolean shouldShowShare = false;
	private ApiScopeForJs.ShareParam mShareParam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: init must compute url before initViews loads it, and initArray fills the
		// page tables used later by the bridge callbacks.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		init();
		initViews();
		initArray();
	}

	/**
	 * The intent names its target through the application context, then starts from the caller's
	 * context. The id extra is added only when it is non-empty, so init falls back to the
	 * one-argument getUrl.
	 */
	public static void startWeb(Context context, int showUrl, String id) {
		Intent intent = new Intent(BaseApplication.m_appContext, BaseH5Activity.class);
		intent.putExtra(URL_KEY, showUrl);
		if(!TextUtils.isEmpty(id)) {
			intent.putExtra(ID_KEY, id);
		}
		context.startActivity(intent);
	}
	
	public static void startWeb(Context context, int showUrl) {
		startWeb(context, showUrl , null);
	}
	
	/**
	 * Launch with a full URL; because init checks hasExtra(ABSOULT_URL_KEY) first, this path skips
	 * H5Util and leaves showSearch false.
	 */
	public static void startWeb(Context context, String absoultUrl) {
		Intent intent = new Intent(BaseApplication.m_appContext, BaseH5Activity.class);
		intent.putExtra(ABSOULT_URL_KEY, absoultUrl);
		context.startActivity(intent);
	}
	
	/**
	 * 初始化动作，复杂的处理最好在子线程中处理再存入内存
	 */
	private void init() {
		url = "";
		if (getIntent().hasExtra(ABSOULT_URL_KEY)) {
			url = getIntent().getStringExtra(ABSOULT_URL_KEY);
		} else {
			// A missing page code reads as 0.
			int from = getIntent().getIntExtra(URL_KEY, 0);
			showSearch = H5Util.getInstance().shouldSearch(from);
			String id = getIntent().getStringExtra(ID_KEY);
			// Example: id "42" resolves through getUrl(from, "42"); an id that BasicTool reports
			// as empty resolves through getUrl(from).
			if (BasicTool.isEmpty(id)) {
				url = H5Util.getInstance().getUrl(from);
			} else {
				url = H5Util.getInstance().getUrl(from, id);
			}
		}
	}

	public void initViews() {
		setBack();
		// Registers this activity as the HandleH5 target that JSHandler forwards page calls to.
		JSHandler.get().setH5(this);
		webView = (WebView) findViewById(R.id.webView);
        layoutNetError = findViewById(R.id.layout_error);
        tvReload = (TextView) findViewById(R.id.tv_reload);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		etSearch = (EditText) findViewById(R.id.et_search);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivClear = (ImageView) findViewById(R.id.iv_clear);
		webView.setBackgroundColor(getResources().getColor(R.color.theme_back));
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings ws = webView.getSettings();
		// With no network the WebView reads from cache first, so pages visited earlier can still
		// show offline.
		int cacheMode = NetUtil.isNetworkAvailable(this) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;
		ws.setCacheMode(cacheMode);
		String userAgent = ws.getUserAgentString();
		String versionName = DetectTool.getVersionName(this);
		// Strips a leading "v" before appending the version to the user agent; for example,
		// version "v2.3.1" contributes "2.3.1" after the fixed suffix.
		if (versionName.startsWith("v")) {
			versionName = versionName.substring(1, versionName.length());
		}
		ws.setUserAgentString(userAgent + ";melreto_android_" + versionName);
		DebugTool.info("version:" + ws.getUserAgentString());
		WebSettingUtil.setWebview(this, webView);
		// The same chromeClient instance later carries the file-chooser hooks that fill
		// mUploadMessage.
		chromeClient = new CustomChromeClient(JS_OBJ_NAME, ApiScopeForJs.class);
		webView.setWebChromeClient(chromeClient);
		WebDebugManager.setWebsiteDebugable(webView);
		webView.loadUrl(url);
		// showTitle also changes views: it shows or hides the common title bar and wires its back
		// button, and it returns true only when the bar is in use.
		if (showTitle(url)) {
			setHeadTitle(getString(R.string.h5_default_title));
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
                Log.d("InjectedChromeClient", "onPageStart------>>>");
			    mUrl = url;
			    if (showTitle(url)) {
			        setHeadTitle(getString(R.string.h5_default_title));
			    }
                if(!NetUtil.isNetworkAvailable(mContext)){
                    showError();
                    return;
                }
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			    DebugTool.debug("InjectedChromeClient", "onPageFinished...");
			    DebugTool.info("url:" + url);
			    if (NetUtil.isNetworkAvailable(mContext) && showTitle(url)) {
			        setHeadTitle(view.getTitle());
			    }
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugTool.debug("InjectedChromeClient", "shouldOverrideUrlLoading...");
                hideShare();
				if(ProtocolHelper.getInstance().isMelreToScheme(url)) {
				    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
				} else {
					view.loadUrl(url);
				}
				return true;
			}

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        // Reload hides the panel, then checks the network again: still offline re-shows the panel
        // with a toast, otherwise mUrl is reloaded.
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNetError.setVisibility(View.GONE);
                if (!NetUtil.isNetworkAvailable(BaseH5Activity.this)) {
                    ToastTool.showShort(mContext, R.string.net_null_msg);
                    showError();
                    return;
                }
                webView.loadUrl(mUrl);
            }
        });
        // Seeds mUrl so the reload button has a target even when no page ever started loading.
        mUrl = url;
		// When offline the error panel and default title are shown, and the method returns before
		// loading anything.
		if (!NetUtil.isNetworkAvailable(this)) {
            showError();
			setHeadTitle(getString(R.string.h5_default_title));
            return;
        }
        webView.loadUrl(url);
        if (showTitle(url)) {
            setHeadTitle(getString(R.string.h5_default_title));
        }
	}

    /**
     * Hides the share icon and drops the stored share parameter so a share set by one page cannot
     * be triggered from another.
     */
    private void hideShare() {
        findViewById(R.id.title_right_edit).setVisibility(View.GONE);
        shouldShowShare = false;
        mShareParam = null;
    }

    /**
     * Wires the common title's back arrow to go back in WebView history, clearing share state, and
     * to leave the activity when there is no history. setOnClickListener replaces any earlier
     * listener, so repeated calls from showError and showTitle keep exactly one.
     */
    private void initEvents() {
        ImageView ivBack = (ImageView) findViewById(R.id.title_left_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    hideShare();
                } else {
                    onBackPressed();
                    clearWebView();
                }
            }
        });
    }

    /**
     * Forces the common title bar visible, even on pages that normally use the toolbar, so the
     * error panel always has a back arrow.
     */
    private void showError() {
        layoutNetError.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_common_title).setVisibility(View.VISIBLE);
        setHeadTitle("");
        initEvents();
    }

    /**
     * Codes 6 and 7 are also special-cased in startPage(int, Serializable); their entries here are
     * reached only through startPage(int) or getPageIntent. For code 5 the media id travels as
     * "mMediaId".
     */
    public void initArray() {
		activitys.put(0, AddressListActivity.class);
		activitys.put(1, LoginActivity.class);
		activitys.put(3, PreViewActivity.class);
		activitys.put(4, UserMyOrderActivity.class);
		activitys.put(5, VideoDetailsActivity.class);
		activitys.put(6, UserSingleChatActivity.class);
		activitys.put(7, UserIndividualSheetActivity.class);
		paramKeyMap.put(5, "mMediaId");
		paramKeyMap.put(6, "mCustomService");
	}

    @Override
    public void startPage(int page) {
        startActivity(getPageIntent(page));
    }

    @Override
    public void startPage(int page, Serializable param) {
        if (page == 6) {
            startCustomService(param);
        } else if (page == 7) {
            ApiScopeForJs.H5PageParam h5PageParam = (ApiScopeForJs.H5PageParam) param;
            ActivityUtils.startPersonalHomePage(mContext, String.valueOf(h5PageParam.getId()));
        } else if(page == 8) {
        	ApiScopeForJs.H5PageParam h5PageParam = (ApiScopeForJs.H5PageParam) param;
        	ActivityUtils.startTidalpatDetailActivity(mContext, h5PageParam.getId());
        } else {
            startActivity(getPageParamIntent(page, param));
        }
    }
	
	/**
	 * Every page intent carries from_h5 = true so the target can tell it was launched from a web
	 * page.
	 */
	public Intent getPageIntent(int page) {
		Intent intent = new Intent(BaseApplication.m_appContext, activitys.get(page));
		intent.putExtra("from_h5", true);
		return intent;
	}

	/**
	 * Shows the search toolbar when H5Util.analysisUrl accepts the URL and hides it otherwise,
	 * returning which case applied.
	 */
	public boolean showSearch(String url) {
		boolean show = false;
		if (H5Util.getInstance().analysisUrl(url)) {
			showToolBar();
			show = true;
		} else {
			toolbar.setVisibility(View.GONE);
		}
		return show;
	}
	
	/**
	 * The reverse choice to showSearch: URLs accepted by analysisUrl hide the common title and
	 * return false, and any other URL shows the title, wires its back arrow and returns true.
	 * Callers set a title only on true.
	 */
	public boolean showTitle(String url) {
	    boolean show = false;
	    if(H5Util.getInstance().analysisUrl(url)) {
            findViewById(R.id.ll_common_title).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_common_title).setVisibility(View.VISIBLE);
            show = true;
            initEvents();
        }
        return show;
    }

	/**
	 * Replaces the common title with the toolbar, wires its back and city buttons, resets the
	 * search box, makes it the support action bar and shows the cached city.
	 */
	private void showToolBar() {
	    findViewById(R.id.ll_common_title).setVisibility(View.GONE);
        tvLocation = (TextView) findViewById(R.id.tv_location);
		toolbar.setVisibility(View.VISIBLE);
		ivMyReturn = (ImageView) findViewById(R.id.iv_my_return);
		ivMyReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		tvLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The city list opens inside this WebView rather than as a native screen.
				webView.loadUrl(H5Util.getInstance().getUrl(H5Util.TYPE_CITY_LIST));
			}
		});
		clearKeyWords();
		initSearch();
		setSupportActionBar(toolbar);
		tvLocation.setText(getCity());
	}
	
	/**
	 * Wires the clear and search icons, the clear icon's visibility and the keyboard search action
	 * for the toolbar's search box.
	 */
	private void initSearch() {
		ivClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearKeyWords();
			}
		});
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search(etSearch.getText().toString());
			}
		});
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		etSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The clear icon shows only while the box holds text.
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					ivClear.setVisibility(View.INVISIBLE);
				} else {
					ivClear.setVisibility(View.VISIBLE);
				}
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The IME search action with no key event searches once. A hardware Enter is
				// consumed on both down and up but searches only on ACTION_UP, so one key press
				// runs one search.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					if (event == null) {
						search(v.getText().toString());
						handled = true;
					} else {

						switch (event.getAction()) {
							case KeyEvent.ACTION_UP:
								DebugTool.info("text: ----------->>>" + v.getText());
								search(v.getText().toString());
								handled = true;
								break;
							default:
								handled = true;
								break;
						}
					}
				}
				return handled;
			}
		});
	}

	private void clearKeyWords() {
		etSearch.setText("");
		ivClear.setVisibility(View.INVISIBLE);
	}

	private void search(String keyWords) {
		// escape backslashes and quotes so the keywords stay inside the JS string literal
		String escaped = keyWords == null ? null : keyWords.replace("\\", "\\\\").replace("'", "\\'");
		webView.loadUrl("javascript:hh.search('" + escaped + "')");
	}
	
	/**
	 * Falls back to the h5_all_city_tip string when no city is cached under "h5_city".
	 */
	private String getCity() {
		return CacheUtil.getString(BaseApplication.m_appContext, "h5_city", getString(R.string.h5_all_city_tip));
	}

    /**
     * Example: page 5 with an H5PageParam whose id is 9 yields a VideoDetailsActivity intent with
     * mMediaId = 9; page 0 instead carries the whole param under WEB_VIEW_PARAM.
     */
    public Intent getPageParamIntent(int page, Serializable param) {
        Intent intent = getPageIntent(page);
        if (paramKeyMap.get(page) != null) {
			 ApiScopeForJs.H5PageParam pageParam = (ApiScopeForJs.H5PageParam) param;
			 intent.putExtra(paramKeyMap.get(page), pageParam.getId());
        } else {
            intent.putExtra(WEB_VIEW_PARAM, param);
        }
        return intent;
    }

    /**
     * Copies the id, nickname and avatar from the H5PageParam into an EaseChatInfo for the chat
     * screen; the id is passed as a string.
     */
    private void startCustomService(Serializable param) {
        EaseChatInfo chatInfo = new EaseChatInfo();
        ApiScopeForJs.H5PageParam pageParam = (ApiScopeForJs.H5PageParam) param;
        chatInfo.setToUid(String.valueOf(pageParam.getId()));
        chatInfo.setToNick(pageParam.getNickname());
        chatInfo.setToAva(pageParam.getAvatar());
        UserSingleChatActivity.startSingleChat(this, chatInfo);
    }

    @Override
    public void payRequest(String orderIds, String payType, double totalPrice) {
        pageType = 1;
        if (Integer.parseInt(payType) == 0) {
            aliPayOrder(orderIds, totalPrice);
        } else if (Integer.parseInt(payType) == 1) {
            wechatPayOrder(orderIds, totalPrice);
        }
    }
    
    @Override
    public void share(final Serializable param) {
        if (param instanceof ApiScopeForJs.ShareParam) {
            final ApiScopeForJs.ShareParam shareParam = (ApiScopeForJs.ShareParam) param;
            //显示自定义分享布局
            if(TextUtils.isEmpty(shareParam.getType())) {
            	TidalPatActionDialog.build(this, TidalPatActionDialog.CommonShareInfo.create().title(shareParam.getTitle()).content(shareParam.getDescription())
            			.targetUrl(shareParam.getUrl()).imgUrl(shareParam.getCover()).showToast(false).listener(new TidalPatActionDialog.ShareListener() {
            			
            			@Override
            			public void shareSuccess() {
            				JSHandler.get().postH5(new ApiScopeForJs.Command(shareParam, webView), shareParam.getSuccess());
            			}
            			
            			@Override
            			public void shareFail() {
            				JSHandler.get().postError(new ApiScopeForJs.Command(shareParam, webView), 
            						WebEvent.error(shareParam.getFail()));
            			}
            			
            			@Override
            			public void shareCancel() {
            				JSHandler.get().postError(new ApiScopeForJs.Command(shareParam, webView), 
            						WebEvent.error(shareParam.getFail()));
            			}
            		}),null);
            }else {
            	//直接分享到指定平台
            	UMengUtils.SHARE_PLATFORM platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ;
                // Types outside the listed five keep the QQ default; for example, "line" shares to
                // QQ.
                if(TextUtils.equals("weixin", shareParam.getType())) {
                	platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT;
                }else if(TextUtils.equals("weibo", shareParam.getType())) {
                	platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA;
                }else if(TextUtils.equals("qzone", shareParam.getType())) {
                	platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE;
                }else if(TextUtils.equals("qq", shareParam.getType())) {
                	platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ;
                }else if(TextUtils.equals("moment", shareParam.getType())) {
                	platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE;
                }
            	UMengUtils.share(this, platform, shareParam.getTitle(), shareParam.getDescription(),
                        shareParam.getUrl(), shareParam.getCover(), true, new UMengShareListener() {
                    @Override
                    public void onStart(UMengUtils.SHARE_PLATFORM share_platform) {

                    }

                    @Override
                    public void onResult(UMengUtils.SHARE_PLATFORM share_platform) {
                        JSHandler.get().postH5(new ApiScopeForJs.Command(shareParam, webView), shareParam.getSuccess());
                    }

                    @Override
                    public void onError(UMengUtils.SHARE_PLATFORM share_platform, Throwable throwable) {
                        JSHandler.get().postError(new ApiScopeForJs.Command(shareParam, webView),
                                WebEvent.error(shareParam.getFail()));
                    }

                    @Override
                    public void onCancel(UMengUtils.SHARE_PLATFORM share_platform) {
                        JSHandler.get().postError(new ApiScopeForJs.Command(shareParam, webView),
                                WebEvent.error(shareParam.getFail()));
                    }
                });
            }
        }
    }

    @Override
    public void navigation(Serializable param) {
        LbsNavigationUtils.callNav(this, (ApiScopeForJs.LocationParam) param);
    }

    @Override
    public void back() {
        if (webView.canGoBack()) {
            hideShare();
            webView.goBack();
        } else {
            finish();
            clearWebView();
        }
    }

    @Override
    public void showShare(Serializable param) {
        shouldShowShare = true;
        mShareParam = (ApiScopeForJs.ShareParam) param;
        setRightIv(R.mipmap.found_share);
    }

    @Override
    public void copy(String param) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", param));
        EventBus.getDefault().post(WebEvent.success(param));
    }

    @Override
    protected void onHeadRightClick() {
        if (shouldShowShare && mShareParam != null) {
            share(mShareParam);
        }
    }

	/**
	 * Raw type because it holds either a single-Uri callback (openFileChooser) or a Uri-array
	 * callback (onShowFileChooser); mPassArray records which, so onActivityResult delivers the
	 * matching form.
	 */
	private ValueCallback mUploadMessage;
	private CustomChromeClient chromeClient;
	private String[] urls;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "FILECHOOSER_RESULTCODE-->resultCode : " + resultCode + ", FILECHOOSER_RESULTCODE=" + FILECHOOSER_RESULTCODE);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null != mUploadMessage) {
				Uri result = null;
				if (intent != null && resultCode == Activity.RESULT_OK) {
					result = intent.getData();
				}

				if (result != null) {
					Log.d(TAG, "openFileChooser-->4 : " + result.toString());
					if (mPassArray) {
						mUploadMessage.onReceiveValue(new Uri[] { result });
					} else {
						mUploadMessage.onReceiveValue(result);
					}
				} else {
					mUploadMessage.onReceiveValue(null);
					Log.d(TAG, "mUploadMessage is null");
				}
				mUploadMessage = null;
			}
		} else {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	/**
	 * Inner class, so its file-chooser hooks write the activity's mUploadMessage and mPassArray
	 * directly; setInject and setReady set flags inherited from InjectedChromeClient.
	 */
	public class CustomChromeClient extends InjectedChromeClient {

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
            // 调用父方法
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        /**
         * The openFileChooser overloads receive single-Uri callbacks and leave mPassArray
         * unchanged; each stores its callback and opens the picker.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            Log.d(BaseH5Activity.TAG, "openFileChooser-->1");

            mUploadMessage = uploadMsg;
            choseImage();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(BaseH5Activity.TAG, "openFileChooser-->2");
            mUploadMessage = uploadMsg;
            choseImage();
        }

        protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.d(BaseH5Activity.TAG, "openFileChooser-->3");
            mUploadMessage = uploadMsg;
            choseImage();
        }

        /**
         * Below API 19 the picker uses ACTION_GET_CONTENT, and from 19 on ACTION_OPEN_DOCUMENT;
         * both are limited to openable images.
         */
        private void choseImage() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            if (Build.VERSION.SDK_INT < 19) {
                i.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                i.setAction(Intent.ACTION_OPEN_DOCUMENT);
            }
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(BaseH5Activity.TAG, "openFileChooser-->4");
            mPassArray = true;
            mUploadMessage = filePathCallback;
            choseImage();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                DebugTool.error("WebView", "URL:" + mUrl + "  LEVEL:" + consoleMessage.messageLevel() + "  MSG:" + consoleMessage.message() + "   LINE:" + consoleMessage.lineNumber() + "  SOURCEID:" + consoleMessage.sourceId());

            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * True once onShowFileChooser has run, so onActivityResult wraps the result in a Uri array.
     */
    private boolean mPassArray = false;

	private void clearWebView() {
		if (webView == null) {
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key walks WebView history first and leaves the activity only when
		// there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void close() {
        finish();
    }
}
