/*
 * Runs phone-number sign-up: the user picks an area code on a selection screen, requests an SMS
 * verification code, enters the code and a password, accepts the protocol and submits. All network
 * work goes through httpPost, whose flag picks the request. Flag 1 asks for a code, and
 * GetCodeTask unlocks submitting by setting hasGetCode. Flag 2 registers, and LoginTask stores uid
 * and token in the app singleton and then fires flag 3. Flag 3 fetches the profile, and
 * GetUserInfo spreads it into app state, preferences, chat login, push, the local database and
 * broadcasts before opening the profile-completion screen. The order matters because flag 2 is
 * gated on hasGetCode and flag 3 reads the uid and token that flag 2 stored.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.utils.SimpleEaseCallBack;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.user.UserImproveDataActivity;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NetUtils;
import com.melreto.social.utils.TimeCount;
import com.melreto.social.utils.ToastTool;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the single click listener for every clickable view wired in initView, and onClick
 * dispatches on the view id.
 */
public class RegisterNewActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tvAreaCode;
    private EditText etMobile, etCode, etPwd;
    private TextView tvGetCode, tvProtocol;
    private ImageView imgDelete, ivPwdEye;
    private CheckBox checkBox;
    private Button btnSubmit;

    /**
     * handleRegister and doGetCode fill these from the views, and httpPost reads these fields
     * rather than the views, so they must be set before each httpPost call.
     */
    private String inputMobile, inputCode, inputPwd;// 三个输入框输入的内容
    /**
     * Only this hash of the password is sent to the server; handleRegister sets it just before
     * httpPost(2).
     */
    private String md5Pwd;// 密码md5加密之后的内容
    /**
     * Defaults to "86" and is replaced by onActivityResult. It is sent with both the code request
     * and the register request and is part of the sign input. The phone-format check in doGetCode
     * runs only while it is "86".
     */
    private String areaCode = "86";
    /**
     * Set to true only in GetCodeTask's success path and not reset anywhere shown; handleRegister
     * refuses to register while it is false.
     */
    private boolean hasGetCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register_new);
        initView();
    }

    private void initView() {
        setBack();
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        etMobile = (EditText) findViewById(R.id.et_register_mobile);
        etCode = (EditText) findViewById(R.id.et_register_code);
        tvGetCode = (TextView) findViewById(R.id.tv_register_get_code);
        tvProtocol = (TextView) findViewById(R.id.tv_register_protocol);
        ivPwdEye = (ImageView) findViewById(R.id.pwd_eye);
        checkBox = (CheckBox) findViewById(R.id.cb_register_read_protocol);
        etPwd = (EditText) findViewById(R.id.et_register_pwd);
        btnSubmit = (Button) findViewById(R.id.tv_register_submit);

        // Shows the default code as "+86".
        tvAreaCode.setText("+" + areaCode);

        btnSubmit.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        ivPwdEye.setOnClickListener(this);
        findViewById(R.id.img_arrow_down).setOnClickListener(this);
        findViewById(R.id.tv_protocol_front).setOnClickListener(this);

        initDeleteImage();

        // Submit is enabled only while the protocol box is ticked; the state before the first
        // toggle comes from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnSubmit.setEnabled(isChecked);
            }
        });
    }

    /**
     * Keeps the clear button shown only when the mobile field has focus and holds text. The text
     * watcher covers typing, the focus listener covers leaving and returning, and tapping the
     * button empties the field.
     */
    private void initDeleteImage() {
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        etMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(BasicTool.isEmpty(etMobile.getText().toString()) ? View.GONE : View.VISIBLE);

                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                // Request code 100 is the one onActivityResult matches to read the chosen area
                // code; the arrow view below opens the same screen.
                startActivityForResult(new Intent(mContext, RegisterSelectAreaCodeActivity.class), 100);
                break;
            case R.id.img_arrow_down:
                startActivityForResult(new Intent(mContext, RegisterSelectAreaCodeActivity.class), 100);

                break;
            case R.id.tv_register_get_code:
                doGetCode();
                break;
            case R.id.pwd_eye:
                // false means the password is masked, so the first tap reveals plain text and
                // shows the open-eye icon; the flag flips after each tap.
                if (!mbDisplayFlg) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.mipmap.btn_eye_on_nor);
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivPwdEye.setImageResource(R.mipmap.btn_eye_off_nor);
                }
                mbDisplayFlg = !mbDisplayFlg;
                etPwd.postInvalidate();
                break;
            case R.id.tv_register_submit:// 注册
                handleRegister();
                break;
            case R.id.tv_protocol_front:
                // Toggling the box from the leading text also fires the checked listener, so the
                // submit button's enabled state follows.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.tv_register_protocol:
                BaseH5Activity.startWeb(this, H5Util.TYPE_RULE);
                break;
            default:
                break;
        }
    }

    /**
     * 处理注册逻辑
     */
    private void handleRegister() {
        // Only the mobile number is trimmed, so spaces in the password count toward the
        // 6-character minimum and are hashed. The checks run in order and the first failure shows
        // its toast and stops. For example, a 5-character password after all earlier checks pass
        // shows the length hint and sends nothing.
        inputMobile = etMobile.getText().toString().trim();
        inputCode = etCode.getText().toString();
        inputPwd = etPwd.getText().toString();
        if (BasicTool.isEmpty(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else if (!hasGetCode) {
            ToastTool.showWhiteToast(this, R.string.register_get_code_first_hint);
        } else if (BasicTool.isEmpty(inputCode)) {
            ToastTool.showWhiteToast(this, R.string.register_code_empty);
        } else if (BasicTool.isEmpty(inputPwd)) {
            ToastTool.showWhiteToast(this, R.string.register_pwd1_hint);
        } else if (inputPwd.length() < 6) {
            ToastTool.showWhiteToast(this, R.string.register_pwd_length_hint);
        } else if (!checkBox.isChecked()) {
            ToastTool.showWhiteToast(this, R.string.register_read_protocol_first);
        } else {
            // The click is reported with the number, then the password is hashed so httpPost(2)
            // can send md5Pwd.
            EventReport.reportEvent("register.button.click", inputMobile);
            md5Pwd = BasicTool.getMd5(inputPwd);
            httpPost(2);
        }
    }

    /**
     * Flag 1 requests a verification code, flag 2 registers and flag 3 loads the profile; any
     * other value sends nothing.
     */
    private void httpPost(int flag) {
        String url;
        if (flag == 1) {
            url = "app2/tools/get_verify_code";
            Map<String, Object> queryParam = new HashMap<String, Object>();
            queryParam.put("mobile", inputMobile);
            queryParam.put("type", "register");
            queryParam.put("areaCode", areaCode);
            // The sign is built from the same area code, mobile and "register" type placed in this
            // map, so the values must stay in step.
            queryParam.put(
                    "sign",
                    UserGetInfoUtil.getInstance().getVerifyCodeSign(areaCode, inputMobile,
                            "register"));
            // GetCodeTask is given flag 1, which its callbacks check before acting.
            OkHttpManager.postAsyn(url, queryParam,
                    new GetCodeTask(flag, RegisterNewActivity.this, 3, AutoType.class));
        } else if (flag == 2) {
            url = "app3/login/register";
            Map<String, Object> queryParam = new HashMap<String, Object>();
            queryParam.put("mobile", inputMobile);
            queryParam.put("password", md5Pwd);
            queryParam.put("code", inputCode);
            queryParam.put("areaCode", areaCode);
            // Coordinates come from the app singleton as they are at submit time.
            queryParam.put("longitude", BaseMainApp.getInstance().lon);
            queryParam.put("latitude", BaseMainApp.getInstance().lat);
            queryParam.put("network", NetUtils.getNetWorkStatus(mContext));
            OkHttpManager.postAsyn(url, queryParam,
                    new LoginTask(RegisterNewActivity.this, flag, 2, UserInfo.class));

        } else if (flag == 3) {
            // Relies on the uid and token LoginTask wrote just before calling httpPost(3).
            Map<String, Object> queryParam = new HashMap<String, Object>();
            queryParam.put("uid", BaseMainApp.getInstance().uid);
            queryParam.put("token", BaseMainApp.getInstance().token);
            url = "app2/user/info";
            OkHttpManager.getAsyn(url, queryParam,
                    new GetUserInfo(RegisterNewActivity.this, 2, UserInfo.class));
        }
    }

    /**
     * 校验手机号并获取验证码
     */
    private void doGetCode() {
        inputMobile = etMobile.getText().toString().trim();
        // Only area code 86 gets the cellphone format check; other codes need just a non-empty
        // number.
        if (BasicTool.isEmpty(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else if (areaCode.equals("86") && !BasicTool.isCellphone(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.login_phone_format_wrong);
        } else {
            httpPost(1);
        }
    }

    /**
     * Handles the verification-code response. Its actions are guarded by flag == 1, which is what
     * httpPost passes.
     */
    class GetCodeTask extends ResultCallBack {

        int flag = 1;

        public GetCodeTask(int flag, Context context, int returnType, Class clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            if (flag == 1) {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_success_hint);
                // Success opens the register gate, hides the clear button and locks both the code
                // trigger and the mobile field. This means the submitted number is the one the
                // code was sent to. TimeCount receives 60000 ms total with 1000 ms ticks (60
                // ticks) plus the two views it works on.
                hasGetCode = true;
                imgDelete.setVisibility(View.GONE);
                tvGetCode.setClickable(false);
                etMobile.setEnabled(false);
                TimeCount timeCount = new TimeCount(RegisterNewActivity.this, 60000L, 1000L, tvGetCode, etMobile);
                timeCount.start();
            }
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            if (flag == 1) {
                // Three known return codes map to their own hint strings; any other code shows the
                // network error text.
                if (2001 == ret) {
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_too_frequent);
                } else if (4002 == ret) {
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_fail);
                } else if (2999 == ret) {
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.get_code_has_register);
                } else {
                    ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
                }
            }
        }

    }

    /**
     * Handles the register response. On success it saves the session credentials and chains into
     * the profile request.
     */
    class LoginTask extends ResultCallBack<UserInfo> {
        int flag = 1;

        public LoginTask(Context context, int flag, int returnType, Class<UserInfo> clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultObjectCallBack(TaskResult<UserInfo> result) {
            super.resultObjectCallBack(result);
            ToastTool.showWhiteToast(getApplicationContext(), R.string.login_register_success);
            // uid and token go into the singleton before httpPost(3) because that request reads
            // them from there; the uid is also used for the analytics sign-in.
            UserInfo infos = result.getData();
            BaseMainApp.getInstance().uid = infos.getUid();
            BaseMainApp.getInstance().token = infos.getToken();
            MobclickAgent.onProfileSignIn(BaseMainApp.getInstance().uid);
            httpPost(3);// 获取用户信息
        }

        @Override
        protected void resultErrorCallBack(int ret, String msg) {
            // Three codes map to fixed strings, and any other failure shows the server's own
            // message.
            if (1002 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.register_mobile_wrong);
            } else if (1003 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.check_code_fail);
            } else if (1005 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(), R.string.register_mobile_registed);
            } else {
                ToastTool.showWhiteToast(getApplicationContext(), msg);
            }
        }

    }

    /**
     * Password visibility state toggled by the eye icon; false means masked.
     */
    boolean mbDisplayFlg = false;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Restyles the code trigger from the mobile field's length, with 11 characters as the
        // threshold.
        if (etMobile.getText().toString().length() < 11) {
            tvGetCode.setTextColor(Color.parseColor("#33ffffff"));
            tvGetCode.setBackgroundResource(R.drawable.bg_gray_stroke_round);
        } else {
            tvGetCode.setBackgroundResource(R.drawable.bg_gray_stroke_round);
            tvGetCode.setTextColor(Color.parseColor("#33ffffff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted as long as data is present; closing the picker without data
        // leaves the current area code.
        if (requestCode == 100 && data != null) {
            areaCode = data.getStringExtra("code");
            tvAreaCode.setText("+" + areaCode);
        }
    }


    /**
     * 环信登录
     */
    private void loginEase(final UserInfo userInfo) {
        // Logs in to the chat service with the fetched profile. Both callbacks are empty, so the
        // outcome does not affect the registration flow.
        EasemobHelper.getInstance().login(userInfo, new SimpleEaseCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }
        });

    }


    /**
     * Works on a new thread. It reads all UserInfo rows with modelId > 0; if none exist it adds
     * this user, otherwise it deletes each row first and then adds. In both cases the user is
     * written whether or not an earlier record existed.
     */
    private void saveDataBasesIfNotExist(final UserInfo userInfo) {
        new Thread(){
            @Override
            public void run() {
                CustomGroup<UserInfo> userInfos = PersistentUtils.getModelList(UserInfo.class, " modelId>0");
                if(userInfos == null|| userInfos.size()==0){
                    PersistentUtils.addModel(userInfo);
                }else{
                    for (UserInfo userInfo1:userInfos){
                        PersistentUtils.delete(userInfo1);
                    }
                    PersistentUtils.addModel(userInfo);
                }
            }
        }.start();
    }

    /**
     * Finishes the sign-in once the profile arrives.
     */
    private class GetUserInfo extends ResultCallBack<UserInfo> {

        public GetUserInfo(Context context, int returnType, Class<UserInfo> clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultObjectCallBack(TaskResult<UserInfo> result) {
            super.resultObjectCallBack(result);
            // The fetched profile replaces the app's userInfo, and the token and uid from the
            // register response are copied into it. The copies written later to the database and
            // used elsewhere therefore carry the credentials.
            BaseMainApp.getInstance().userInfo = result.getData();
            BaseMainApp.getInstance().isLogin = true;
            BaseMainApp.getInstance().userInfo.setToken(BaseMainApp.getInstance().token);
            BaseMainApp.getInstance().userInfo.setUid(BaseMainApp.getInstance().uid);
            // The "userSp" preferences record the uid as userName and a logged-in flag; commit
            // writes synchronously on this thread.
            SharedPreferences sp = getSharedPreferences("userSp", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("userName", BaseMainApp.getInstance().uid);
            edit.putBoolean("userIsLogin", true);
            edit.commit();

            loginEase(result.getData());
            PersonalSheetHelper.newInstance().fillUserId(true, BaseMainApp.getInstance().uid);
            // The push alias is "melreto_" followed by the uid, for example "melreto_123" for uid
            // 123.
            XGPushManager.registerPush(RegisterNewActivity.this, "melreto_" + BaseMainApp.getInstance().uid);
            saveDataBasesIfNotExist(BaseMainApp.getInstance().userInfo);
            HomeAPIManager.getInstance().sendBroadcast(HomeAPIManager.HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeLoginFinish);
            // setResult comes before finish so the caller receives RESULT_OK. The next screen is
            // started before finish, so back navigation does not return to registration.
            setResult(RESULT_OK);
            EventBus.getDefault().post(LoginSuccessEvent.create());
            startActivity(new Intent(mContext, UserImproveDataActivity.class));
            finish();
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            // The user stays on this screen, while the uid and token already written by LoginTask
            // remain in the singleton and isLogin is left unchanged.
            super.resultErrorCallBack(ret);
            ToastTool.showWhiteToast(getApplicationContext(), R.string.network_error);
        }
    }
}
