/*
 * Runs the login screen. It takes a mobile number and password, or an OAuth grant from QQ, WeChat
 * or Weibo obtained through UMShareAPI, and posts it to the login endpoints; on success it stores
 * the returned uid and token in BaseMainApp and then fetches the user profile. Every path goes
 * through httpPost: types 1 and 3–5 send credentials and are answered by LoginTask, whose success
 * handlers set the session and then call httpPost(2). GetUserInfo answers that profile request: it
 * saves the user to preferences and the local database, logs into the chat helper, registers for
 * push, notifies listeners and finishes. A muted, looping background video plays while the screen
 * is visible, and three wrong passwords switch on a local captcha check that handleLogin enforces.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.CustomerScrollView;
import com.melreto.social.customview.GuideVideoView;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.utils.SimpleEaseCallBack;
import com.melreto.social.main.discorvery.customview.PressStateImageView;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.GsonUtil;
import com.melreto.social.utils.JSHandler;
import com.melreto.social.utils.NetUtils;
import com.melreto.social.utils.ToastTool;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义登录页面
 *
 * <p>
 * 与服务器进行交互，进行登录操作
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher {
    // QQ
    private PressStateImageView imgQQLogin;
    // 微信
    private PressStateImageView imgWeixinLogin;
    // 微博
    private PressStateImageView imgWeiboLogin;
    /**
     * Tapping this hides the bottom register banner; it does not close the screen.
     */
    private PressStateImageView imgClose;

    /**
     * Bottom banner that opens registration when tapped and is hidden by imgClose.
     */
    private View layoutBottom;
    private EditText etMobile, etPwd;
    /**
     * Container for the captcha row, made visible by LoginTask once errorCount reaches 3.
     */
    private LinearLayout llAuthcode;
    // 眼睛
    private ImageView ivPwdEye;
    /**
     * Shown only while etMobile has focus and holds text; tapping it clears the number.
     */
    private ImageView imgDelete; // 图片删除区域
    private TextView tvFindPwd;
    /**
     * Draws the captcha; handleLogin compares the typed code with getAuthCode() and refreshes it
     * on a mismatch.
     */
    private AuthCodeView authCodeView;
    private EditText edtCheckCode;
    private Button btnSubmit;

    /**
     * True while the password is shown as plain text; the eye icon in onClick flips it.
     */
    boolean mbDisplayFlg = false;

    /**
     * Snapshot of etMobile taken in handleLogin; GetUserInfo saves it as the remembered number.
     */
    private String inputMobile;
    /**
     * Raw password text, kept on the device; only its digest is sent.
     */
    private String inputPwd;
    /**
     * Value returned by BasicTool.getMd5 for the password, sent as the password field of a type 1
     * login.
     */
    private String md5Pwd;

    private Toast mtoast;

    // 第三方登录
    private String wxOpenId, qqOpenId, wbOpenId;
    /**
     * Filled from the OAuth result map in each platform's onComplete and read by httpPost for
     * types 3, 4 and 5; the Weibo id comes from the "uid" entry, the others from "openid".
     */
    private String wxAccessToken, qqAccessToken, wbAccessToken;
    private String unionid;

    /**
     * Read from the from_h5 intent extra; when true, cancel, success and network failure are
     * reported back to the web layer through EventBus or JSHandler.
     */
    private boolean isFromH5;

    /**
     * Obtained in onCreate; it starts each OAuth flow and must also be given onActivityResult so
     * the platform callbacks fire.
     */
    private UMShareAPI umShareAPI;
    /**
     * Counts wrong-password replies (code 1003) for this activity instance; from 3 onward
     * handleLogin requires the captcha.
     */
    private int errorCount = 0;

    private CustomerScrollView svContainer;

    boolean isCanScroll = false;
    /**
     * Background video: started in initVideoView and onResume, paused in onStop, released in
     * onDestroy.
     */
    GuideVideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // Obtained before initView wires the third-party buttons that use it.
        umShareAPI = UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        etMobile = (EditText) this.findViewById(R.id.et_login_mobile);
        etPwd = (EditText) this.findViewById(R.id.et_login_pwd);
        ivPwdEye = (ImageView) this.findViewById(R.id.pwd_eye);
        btnSubmit = (Button) this.findViewById(R.id.tv_login_submit);
        imgQQLogin = (PressStateImageView) this.findViewById(R.id.img_qq_login);
        imgWeixinLogin = (PressStateImageView) this
                .findViewById(R.id.img_weixin_login);
        imgWeiboLogin = (PressStateImageView) this
                .findViewById(R.id.img_weibo_login);
        tvFindPwd = (TextView) this.findViewById(R.id.tv_find_pwd);
        llAuthcode = (LinearLayout) this.findViewById(R.id.ll_authcode);
        authCodeView = (AuthCodeView) this.findViewById(R.id.login_authcode);
        edtCheckCode = (EditText) this.findViewById(R.id.et_check_code);
        layoutBottom = this.findViewById(R.id.layout_bottom);
        imgClose = (PressStateImageView) findViewById(R.id.img_close);

        // All buttons go to the shared onClick switch; both text fields feed afterTextChanged,
        // which keeps the submit button in step with their contents.
        imgQQLogin.setOnClickListener(this);
        imgWeixinLogin.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);
        imgWeiboLogin.setOnClickListener(this);
        ivPwdEye.setOnClickListener(this);
        this.findViewById(R.id.tv_fast_regist).setOnClickListener(this);
        etMobile.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);

        this.findViewById(R.id.iv_back).setOnClickListener(this);
        // Same view as layoutBottom, so a tap anywhere on the banner opens registration.
        this.findViewById(R.id.layout_bottom).setOnClickListener(this);
        imgClose.setOnClickListener(this);

        // 是否从H5页面跳转过来的
        isFromH5 = getIntent().getBooleanExtra("from_h5", false);

        // 从SharedPreferences中拿出手机号，设置到EditText上
        SharedPreferences sp = getSharedPreferences("phone_number",
                MODE_PRIVATE);
        // Number saved by GetUserInfo after the last successful login; an empty string when none
        // was saved.
        String phoneNumber = sp.getString("phone_number", "");

        // Installed before setText so the delete icon's watcher reacts to the restored number;
        // setText also fires afterTextChanged and sets the submit button state.
        initDeleteImage();

        etMobile.setText(phoneNumber);

        initVideoView();
    }

    private void initVideoView() {
        vv = (GuideVideoView) findViewById(R.id.video_view);
        // Builds an android.resource URI to the bundled raw video so the view can play it from the
        // app package.
        String uri = "android.resource://" + getPackageName() + "/" + R.raw.login_video;
        vv.setVideoURI(Uri.parse(uri));
        // The first pass plays once at normal volume; on completion the player is set to looping
        // and muted, so every later pass repeats silently.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0, 0);
                mp.start();
            }
        });
        vv.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause while hidden and resume in onResume, so the video does not play behind other
        // screens.
        if (vv != null){
            vv.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (vv != null){
            vv.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player held by the video view.
        vv.stopPlayback();
    }

    /**
     * 添加图片删除区域
     */
    private void initDeleteImage() {
        imgDelete = (ImageView) findViewById(R.id.img_delete);

        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Keeps the delete icon in step with the field while typing: visible only when
                // there is text.
                imgDelete.setVisibility((s.length() > 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 编辑框焦点改变监听事件，此处根据手机号码来判断是否显示删除按钮
        etMobile.setOnFocusChangeListener((View.OnFocusChangeListener) (v, hasFocus) -> {
                // Losing focus always hides the icon, so it appears only on the focused field with
                // content.
                if (!hasFocus) {
                    imgDelete.setVisibility(View.GONE);
                    return;
                }
                imgDelete.setVisibility(BasicTool.isEmpty(etMobile.getText().toString()) ? View.GONE : View.VISIBLE);
        });

        // Clearing the text also fires the watcher above, which hides the icon again.
        imgDelete.setOnClickListener(v -> etMobile.setText(""));
    }

    private void controlKeyboardLayout(final View root, final View scrollToView) {
        // Runs on every layout pass of root and treats more than 100 px hidden at the bottom of
        // the window as the soft keyboard being shown.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView().getHeight()
                                - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域
                            int scrollHeight = (location[1] + scrollToView.getHeight())
                                    - rect.bottom;
                            if (scrollHeight != 0)
                                root.scrollTo(0, scrollHeight);
                        } else
                            root.scrollTo(0, 0);
                    }
                });
    }

    /**
     * Sends one request chosen by type: 1 password login, 2 profile fetch, 3 WeChat, 4 QQ, 5
     * Weibo; any other value sends nothing.
     */
    private void httpPost(int type) {
        String actionUrl = "";
        if (1 == type) {
            actionUrl = "app3/login/login";
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", inputMobile);
            params.put("password", md5Pwd);
            params.put("longitude", BaseMainApp.getInstance().lon);
            params.put("latitude", BaseMainApp.getInstance().lat);
            params.put("network", NetUtils.getNetWorkStatus(mContext));

            // LoginTask keeps the type so its callbacks can pick the password path or the
            // third-party path.
            OkHttpManager.postAsyn(actionUrl, params, new LoginTask(this, 3, AutoType.class, type));
        } else if (2 == type) {
            Map<String, Object> params = new HashMap<>();
            // Needs uid and token already in BaseMainApp; onLoginSuccess, onThirdLoginSuccess or a
            // bind result set them before calling this.
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            actionUrl = "app2/user/info";
            // The profile is fetched with GET, unlike the login posts, and is answered by
            // GetUserInfo.
            OkHttpManager.getAsyn(actionUrl, params, new GetUserInfo(this, 2, UserInfo.class));
        } else if (type == 3) {// 微信登录

            Map<String, Object> params = new HashMap<>();
            params.put("pf", "wx"); // 微信登录渠道
            params.put("accessToken", wxAccessToken);
            params.put("thirdId", wxOpenId);
            params.put("longitude", BaseMainApp.getInstance().lon);
            params.put("latitude", BaseMainApp.getInstance().lat);
            params.put("network", NetUtils.getNetWorkStatus(mContext));
            // All three third-party types share this endpoint and differ only in pf and the stored
            // token and id.
            actionUrl = "app3/login/login_third";

            OkHttpManager.postAsyn(actionUrl, params, new LoginTask(this, 3, AutoType.class, type));

        } else if (type == 4) {// QQ登录

            Map<String, Object> params = new HashMap<>();
            params.put("pf", "qq"); // QQ登录渠道
            params.put("accessToken", qqAccessToken);
            params.put("thirdId", qqOpenId);
            params.put("longitude", BaseMainApp.getInstance().lon);
            params.put("latitude", BaseMainApp.getInstance().lat);
            params.put("network", NetUtils.getNetWorkStatus(mContext));

            actionUrl = "app3/login/login_third";

            OkHttpManager.postAsyn(actionUrl, params, new LoginTask(this, 3, AutoType.class, type));

        } else if (type == 5) {// 微博

            Map<String, Object> params = new HashMap<>();
            params.put("pf", "xl"); // 微博登录渠道
            params.put("accessToken", wbAccessToken);
            params.put("thirdId", wbOpenId);
            params.put("longitude", BaseMainApp.getInstance().lon);
            params.put("latitude", BaseMainApp.getInstance().lat);
            params.put("network", NetUtils.getNetWorkStatus(mContext));

            actionUrl = "app3/login/login_third";

            OkHttpManager.postAsyn(actionUrl, params, new LoginTask(this, 3, AutoType.class, type));
        }
    }

    /**
     * Logs the chat helper in with the fetched profile; both outcomes are ignored, so a chat login
     * failure does not hold up the app login.
     */
    private void loginEase(UserInfo user) {
        EasemobHelper.getInstance().login(user, new SimpleEaseCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void saveDataBasesIfNotExist(final UserInfo user) {
        // Runs on a new thread so the database work stays off the UI thread.
        new Thread() {
            @Override
            public void run() {
                // Every stored UserInfo with modelId above 0 is deleted before the given user is
                // added, so the given user takes their place; with no such rows it only adds.
                CustomGroup<UserInfo> userInfoCustomGroup = PersistentUtils.getModelList(UserInfo.class, " modelId>0");
                if (null != userInfoCustomGroup && userInfoCustomGroup.size() != 0) {
                    for (UserInfo userItem : userInfoCustomGroup) {
                        PersistentUtils.delete(userItem);
                    }
                    PersistentUtils.addModel(user);
                } else {
                    PersistentUtils.addModel(user);
                }
            }
        }.start();
    }

    /**
     * 登陆成功后，采用的是登陆后再获取用户信息
     */
    private void onLoginSuccess(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when uid or token is missing; LoginTask catches it, so
        // the profile request is then never sent.
        BaseMainApp.getInstance().uid = jsonObject.getString("uid");
        BaseMainApp.getInstance().token = jsonObject.getString("token");
        BaseMainApp.getInstance().isLogin = true;

        // Links analytics to the new uid.
        MobclickAgent.onProfileSignIn(BaseMainApp.getInstance().uid);

        // The session now holds uid and token, so the profile fetch can authenticate.
        httpPost(2);
    }

    /**
     * 登陆成功后，采用的是登陆后再获取用户信息
     */
    private void onThirdLoginSuccess(int key, JSONObject jsonObject)
            throws JSONException {
        BaseMainApp.getInstance().uid = jsonObject.getString("uid");
        BaseMainApp.getInstance().token = jsonObject.getString("token");
        BaseMainApp.getInstance().isLogin = true;

        // key is the httpPost type carried by LoginTask; the analytics tags match the pf values
        // sent to the server.
        if (key == 3) {
            MobclickAgent.onProfileSignIn("wx", BaseMainApp.getInstance().uid);
        } else if (key == 4) {
            MobclickAgent.onProfileSignIn("qq", BaseMainApp.getInstance().uid);
        } else if (key == 5) {
            MobclickAgent.onProfileSignIn("xl", BaseMainApp.getInstance().uid);
        }

        httpPost(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The banner and the register link both start RegisterNewActivity with request code 4,
            // which onActivityResult treats as a registration that ended logged in.
            case R.id.layout_bottom:
                EventReport.reportEvent("register.fast.click", null);
                Intent intent = new Intent(this, RegisterNewActivity.class);
                startActivityForResult(intent, 4);
                break;

            case R.id.img_close:
                layoutBottom.setVisibility(View.GONE);
                break;
            case R.id.pwd_eye:
                // 设置可见可不可见
                if (mbDisplayFlg == false) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivPwdEye.setImageResource(R.mipmap.btn_eye_on_nor);
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivPwdEye.setImageResource(R.mipmap.btn_eye_off_nor);
                }
                mbDisplayFlg = !mbDisplayFlg;
                etPwd.postInvalidate();// 重写要显示的
                break;
            case R.id.tv_login_submit:
                handleLogin();
                break;
            case R.id.tv_fast_regist:
                EventReport.reportEvent("register.fast.click", null);
                Intent intent1 = new Intent(this, RegisterNewActivity.class);
                startActivityForResult(intent1, 4);
                break;
            case R.id.tv_find_pwd:
                // Opened with startActivity, so no result comes back here.
                EventReport.reportEvent("forget.password.forget.click", null);
                Intent intent2 = new Intent(this, FindPwdNewActivity.class);
                startActivity(intent2);
                break;
            case R.id.img_weibo_login:
                this.onWBLogin();
                break;
            case R.id.img_weixin_login:
                this.onWeixinLogin();
                break;
            case R.id.img_qq_login:
                this.onQQLogin();
                break;
            case R.id.iv_back:
                // The back arrow tells the web layer that login was cancelled before leaving.
                if (isFromH5){
                    EventBus.getDefault().post(WebEvent.cancel());
                }
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            if (isFromH5){
                EventBus.getDefault().post(WebEvent.cancel());
            }
            this.finish();
            return true;
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }

    /**
     * QQ登录
     */
    private void onQQLogin() {
        EventReport.reportEvent("third.login.qq", null);
        // On completion it stores the access_token and openid entries and sends a type 4 login;
        // errors and cancellation only show a toast.
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA platform,
                                   final int action, final Map<String, String> data) {
                ToastTool.showWhiteToast(LoginActivity.this,R.string.login_qq_success);
                qqAccessToken = String.valueOf((data.get("access_token")));
                qqOpenId = String.valueOf((data.get("openid")));
                httpPost(4);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastTool.showShort(mContext, R.string.login_authorize_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastTool.showShort(mContext, R.string.login_authorize_cancel);
            }
        });
    }

    /**
     * 微博登录
     */
    private void onWBLogin() {
        EventReport.reportEvent("third.login.weibo", null);
        // Weibo takes its third-party id from the "uid" entry rather than "openid"; its error and
        // cancel callbacks do nothing.
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ToastTool.showWhiteToast(LoginActivity.this,R.string.login_wb_success);
                wbAccessToken = String.valueOf((map.get("access_token")));
                wbOpenId = String.valueOf((map.get("uid")));
                httpPost(5);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }


    /**
     * 微信登录
     */
    private void onWeixinLogin() {
        EventReport.reportEvent("third.login.wx", null);
        // Same flow as QQ but sends a type 3 login with the WeChat token and openid.
        umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(final SHARE_MEDIA platform,
                                   final int action, final Map<String, String> data) {
                ToastTool.showWhiteToast(LoginActivity.this,R.string.login_wx_success);
                wxAccessToken = String.valueOf((data.get("access_token")));
                wxOpenId = String.valueOf((data.get("openid")));

                httpPost(3);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastTool.showShort(mContext, R.string.login_authorize_fail);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastTool.showShort(mContext, R.string.login_authorize_cancel);
            }
        });
    }

    /**
     * 显示Toast提示
     */
    private void showToast(int message) {
        // Short toast from a string resource id.
        ToastTool.showShort(this, message);
    }

    /**
     * 点击登录进入，进行用户的非空检测 进而判断各项是否正确，若正确则进行登录操作
     */
    private void handleLogin() {
        // The code is trimmed, so a captcha of only spaces counts as empty.
        String _code = edtCheckCode.getText().toString().trim();

        // The captcha is checked only after three wrong passwords; an empty or wrong code stops
        // the login before any request is made.
        if (errorCount >= 3) {
            if (_code.length() <= 0) {
                showToast(R.string.lbs_login_please_input_code);
                return;
            } else {
                if (!_code.equals(authCodeView.getAuthCode())) {
                    showToast(R.string.lbs_sport_code_error);
                    // On a wrong code a new captcha is drawn and the input cleared, so the old
                    // code cannot be tried again.
                    authCodeView.refreshText();
                    edtCheckCode.setText("");
                    return;
                }
            }
        }

        // Kept in fields because GetUserInfo later saves inputMobile.
        inputMobile = etMobile.getText().toString();
        inputPwd = etPwd.getText().toString();

        // 判空
        if (BasicTool.isEmpty(inputMobile) || BasicTool.isEmpty(inputPwd)) {
            showToast(R.string.login_user_name_or_pwd_null);
        } else if (inputPwd.length() < 6) {
            showToast(R.string.register_pwd_length_hint);
        } else {
            EventReport.reportEvent("login.button_click",inputMobile);
            // Only the digest reaches the server; inputPwd never leaves the device.
            md5Pwd = BasicTool.getMd5(inputPwd);
            httpPost(1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by both fields, so every edit checks both; the submit button is enabled only when
        // neither is empty.
        if (BasicTool.isEmpty(etPwd.getText().toString())
                || BasicTool.isEmpty(etMobile.getText().toString())) {
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 passes result 4 to the caller and closes; request 2 with result
        // 2 shows a bind success toast and fetches the profile again.
        if (requestCode == 1
                && resultCode == 2) {
            this.setResult(4);
            this.finish();
        } else if (requestCode == 2
                && resultCode == 2) {
            ToastTool.showWhiteToast(getApplicationContext(),R.string.login_bind_success);
            httpPost(2);
        } else {
            // Uses BaseMainApp.userInfo as it stands, without a profile fetch: it marks the
            // session logged in, logs into chat and sends the profile to the web layer.
            if (requestCode == 4
                    && resultCode == RESULT_OK) {//从注册页面跳转过来的
                this.setResult(4);
                BaseMainApp.getInstance().isLogin = true;
                EasemobHelper.getInstance().login(BaseMainApp.getInstance().userInfo, null);
                JSHandler.get().postH5(GsonUtil.get().toJson(BaseMainApp.getInstance().userInfo));
                this.finish();
            }
            // Every result not handled by the first two branches, request 4 included, is passed on
            // so the OAuth flow can finish and call its UMAuthListener.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback for the login posts; flag holds the httpPost type, 1 by default, and chooses both
     * the error handling and the success path.
     */
    private class LoginTask extends ResultCallBack{

        int flag = 1;
        public LoginTask(Context context, int returnType, Class clazz,int type){
            super(context, returnType, clazz);
            flag = type;
        }

        @Override
        protected void resultErrorCallBack(int errCode, String errMsg) {
            if (flag == 1){
                // Code 2001 shows the toast for an unknown mobile, and 1003 the wrong-password
                // toast plus a strike; any other code shows the server's message.
                if (2001 == errCode) {
                    ToastTool.showWhiteToast(getApplicationContext(),R.string.login_mobile_notexist);
                } else if (1003 == errCode) {
                    showToast(R.string.login_pwd_error);
                    errorCount++;
                    // Example: the third 1003 reply makes errorCount 3, shows the captcha row with
                    // a fresh code, and from then on handleLogin requires it.
                    if (errorCount >= 3) {// 错误次数达到三次，显示验证码界面
                        llAuthcode.setVisibility(View.VISIBLE);
                        isCanScroll = true;
                        authCodeView.refreshText();
                        edtCheckCode.setText("");
                    }
                } else {
                    ToastTool.showShort(mContext, errMsg);
                }
            }else {
                // Third-party errors never count toward the captcha.
                ToastTool.showShort(mContext, errMsg);
            }
        }

        @Override
        protected void resultCallBack(JSONObject obj) {
            // The base handling runs first, then the session is stored.
            super.resultCallBack(obj);
            try {
                if (flag == 1){
                    onLoginSuccess(obj);
                }else {
                    onThirdLoginSuccess(flag,obj);
                }
            } catch (JSONException e) {
                // A reply without uid or token is only logged, and the user stays on the screen.
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes every successful path that calls httpPost(2), then closes the screen.
     */
    private class GetUserInfo extends ResultCallBack<UserInfo> {

        public GetUserInfo(Context context, int returnType, Class<UserInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultObjectCallBack(TaskResult<UserInfo> taskResult) {
            super.resultObjectCallBack(taskResult);
            BaseMainApp.getInstance().userInfo = taskResult.getData();
            // uid and token are copied from the session into the profile so the saved object
            // carries them.
            BaseMainApp.getInstance().userInfo.setToken(BaseMainApp.getInstance().token);
            BaseMainApp.getInstance().userInfo.setUid(BaseMainApp.getInstance().uid);
            BaseMainApp.getInstance().isLogin = true;
            SharedPreferences sp = getSharedPreferences("userSp", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userName", BaseMainApp.getInstance().uid);
            editor.putBoolean("userIsLogin", true);
            // commit writes synchronously, before the next step runs.
            editor.commit();

            SharedPreferences spNumber = getSharedPreferences("phone_number",
                    MODE_PRIVATE);
            SharedPreferences.Editor editNumber = spNumber.edit();
            // Remembered so initView can fill in the number next time.
            editNumber.putString("phone_number", inputMobile);
            editNumber.commit();

            loginEase(taskResult.getData());

            // Registers the device for push under a tag made of a fixed prefix and the uid; the
            // result is ignored.
            XGPushManager.registerPush(LoginActivity.this,
                    "melreto_" + BaseMainApp.getInstance().uid,
                    new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object o, int i) {

                        }

                        @Override
                        public void onFail(Object o, int i, String s) {

                        }
                    });
            // Saved on a background thread, so the activity may finish before the write completes.
            saveDataBasesIfNotExist(BaseMainApp.getInstance().userInfo);

            if (isFromH5){
                JSHandler.get().postH5(GsonUtil.get().toJson(taskResult.getData()));
            }

            PersonalSheetHelper.newInstance().fillUserId(true,BaseMainApp.getInstance().uid);

            // Other screens learn of the login through EventBus and the HomeAPIManager broadcast.
            EventBus.getDefault().post(LoginSuccessEvent.create());
            HomeAPIManager.getInstance().sendBroadcast(
                    HomeAPIManager.HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeLoginFinish);
            ToastTool.showWhiteToast(LoginActivity.this,R.string.login_success);

            InputMethodManager inputManager = (InputMethodManager) LoginActivity.this
                    .getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard through the decor view's window token before finishing, so
            // it does not stay open over the next screen.
            if (inputManager != null && inputManager.isActive()) {
                if (getWindow() != null && getWindow().getDecorView() != null) {
                    inputManager.hideSoftInputFromWindow(getWindow()
                            .getDecorView().getWindowToken(), 0);
                }
            }

            LoginActivity.this.finish();
        }

        @Override
        protected void resultErrorCallBack(int errCode) {
            super.resultErrorCallBack(errCode);
            ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
            if (isFromH5){
                JSHandler.get().postError(WebEvent.error(getString(R.string.network_error)));
                LoginActivity.this.finish();
            }
        }
    }
}
