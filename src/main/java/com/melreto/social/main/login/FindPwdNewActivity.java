/*
 * Resets a forgotten password in two requests: the user's number and area code first get a
 * verification code, and then the code and the MD5 of a new password are submitted. onClick sends
 * the code button to doGetCode and the submit button to handleRegister; both validate the input
 * and call httpPost with flag 1 or 2. The replies are handled by GetCodeTask and ResetPwdTask
 * respectively. These share the activity's fields: hasGetCode, set only by a successful code
 * request, must be true before submitting. The area code comes back from the selector through
 * onActivityResult and is sent with both requests.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.bean.AutoType;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.TimeCount;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码页
 */
public class FindPwdNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAreaCode;//国家区号
    private EditText etMobile;   //手机号
    private EditText etCode;     //验证码
    private TextView tvGetCode;  //获得验证码
    private Button btnSubmit;    //提交按钮
    private EditText etPwd;  //密码

    /**
     * The default is 86, shown as "+86", and it is replaced by whatever the area selector returns;
     * doGetCode checks the number format only while it is "86".
     */
    private String areaCode = "86";// 默认区码86
    private String inputMobile;  //用户输入的手机号
    private String inputCode;    //用户输入的验证码
    private String inputPwd; //用户输入的密码
    private String md5Pwd;            //密码md5加密
    /**
     * Once set, stays true for the life of the activity, so a later submit does not ask for a new
     * code.
     */
    private boolean hasGetCode = false;  //是否已经点击获得验证码
    private ImageView imgDelete;
    private ImageView ivPwdEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_pwd_new);
        initView();
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.find_pwd_title);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        etMobile = (EditText) findViewById(R.id.et_register_mobile);
        etCode = (EditText) findViewById(R.id.et_register_code);
        tvGetCode = (TextView) findViewById(R.id.tv_register_get_code);
        ivPwdEye = (ImageView) findViewById(R.id.pwd_eye);
        etPwd = (EditText) findViewById(R.id.et_register_pwd);
        btnSubmit = (Button) findViewById(R.id.tv_register_submit);

        tvAreaCode.setText("+" + areaCode);
        btnSubmit.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivPwdEye.setOnClickListener(this);
        findViewById(R.id.img_arrow_down).setOnClickListener(this);
        initDeleteImage();
    }

    /**
     * 初始化输入框内的删除图标
     *
     */
    private void initDeleteImage() {
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        // The delete icon follows the text length: shown on any non-empty text and hidden when the
        // text becomes empty, which includes the setText("") from the icon itself.
        etMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                imgDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the icon; regaining focus shows it again only if text
                // remains.
                if (!hasFocus) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(BasicTool.isEmpty(etMobile.getText()
                            .toString()) ? View.GONE : View.VISIBLE);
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

    /**
     * 请求验证码或提交重置密码
     *
     * @param flag 1 获得验证码  2 点击提交按钮
     */
    private void httpPost(int flag) {
        // Only flags 1 and 2 send a request. Flag 1 replies go to GetCodeTask and flag 2 replies
        // go to ResetPwdTask.
        String url;
        if (flag == 1) {
            url = "app2/tools/get_verify_code";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", inputMobile);
            params.put("type", "resetPwd");
            params.put("areaCode", areaCode);
            // The sign is built from the same area code, number and type that are sent alongside
            // it.
            params.put("sign", UserGetInfoUtil.getInstance().getVerifyCodeSign(areaCode, inputMobile, "resetPwd"));// 重置密码验证码的sign
            OkHttpManager.postAsyn(url, params, new GetCodeTask(flag, this, 3, AutoType.class));
        }//获得验证码
        else if (flag == 2) {
            url = "app2/user/reset_password";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("mobile", inputMobile);
            // Only the MD5 hash from handleRegister is sent, never the typed password.
            params.put("pwd", md5Pwd);
            params.put("areaCode", areaCode);
            params.put("code", inputCode);
            OkHttpManager.postAsyn(url, params, new ResetPwdTask(flag, this, 3, AutoType.class));
        }//点击提交进行重置密码
    }

    /**
     * false means the password is masked. The first click on the eye switches to
     * HideReturnsTransformationMethod with the eye-on icon, the next click switches back, and so
     * on.
     */
    boolean mbDisplayFlg = false;

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            // Both the area code label and the arrow open the same selector with request code 100,
            // which onActivityResult matches.
            case R.id.tv_area_code://进入选择国家界面
                it = new Intent(mContext, RegisterSelectAreaCodeActivity.class);
                startActivityForResult(it, 100);
                break;
            case R.id.img_arrow_down:
                it = new Intent(mContext, RegisterSelectAreaCodeActivity.class);
                startActivityForResult(it, 100);
                break;
            case R.id.tv_register_get_code://获得验证码
                doGetCode();
                break;
            case R.id.pwd_eye:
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
            case R.id.tv_register_submit:
                handleRegister();
                break;
            default:
                break;
        }
    }

    private void handleRegister() {

        // The number and fields are read fresh at submit; only the number is trimmed, so spaces
        // count toward the password length.
        inputMobile = etMobile.getText().toString().trim();
        inputCode = etCode.getText().toString();
        inputPwd = etPwd.getText().toString();
        // The checks run in order and stop at the first failure. For example, "12345" as the
        // password fails the length check (5 < 6), while "123456" passes and is hashed.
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
        } else {
            // The click is reported with the plain number before the password is hashed and
            // posted.
            EventReport.reportEvent("forget.password.confirm.click", inputMobile);
            md5Pwd = BasicTool.getMd5(inputPwd);
            httpPost(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is not checked: any reply to request 100 that carries data replaces
        // areaCode with its "code" extra.
        if (requestCode == 100 && data != null) {
            areaCode = data.getStringExtra("code");
            tvAreaCode.setText("+" + areaCode);
        }
    }

    private void doGetCode() {
        inputMobile = etMobile.getText().toString().trim();
        if (BasicTool.isEmpty(inputMobile)) {
            ToastTool.showWhiteToast(this, R.string.register_mobile_empty);
        } else {
            //中国手机号验证是否符合规范
            if (areaCode.equals("86") && !BasicTool.isCellphone(inputMobile)) {
                ToastTool.showWhiteToast(this, R.string.login_phone_format_wrong);
            } else {
                httpPost(1);
            }
        }
    }

    /**
     * 获得验证码
     */
    class GetCodeTask extends ResultCallBack {

        int flag = 1;

        public GetCodeTask(int flag, Context context, int returnType,
                           Class clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            if (flag == 1) {
                ToastTool.showWhiteToast(getApplicationContext(),
                        R.string.get_code_success_hint);
                // Disabling etMobile and hiding its delete icon keeps the number from being edited
                // while TimeCount, which gets tvGetCode and etMobile, is running.
                hasGetCode = true;
                imgDelete.setVisibility(View.GONE);
                tvGetCode.setClickable(false);
                etMobile.setEnabled(false);
                TimeCount timeCount = new TimeCount(FindPwdNewActivity.this,
                        60000, 1000, tvGetCode, etMobile);
                timeCount.start();
            }
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            if (flag == 1) {
                // 2001, 4002 and 2998 each have their own message; any other code shows the
                // network error message.
                if (2001 == ret) {
                    ToastTool.showWhiteToast(
                            getApplicationContext(),
                            R.string.get_code_too_frequent);
                } else if (4002 == ret) {
                    ToastTool.showWhiteToast(getApplicationContext(),
                            R.string.get_code_fail);
                } else if (2998 == ret) {
                    ToastTool.showWhiteToast(getApplicationContext(),
                            R.string.get_code_hava_not_register);
                } else {
                    ToastTool.showWhiteToast(getApplicationContext(),
                            R.string.network_error);
                }
            }
        }

    }

    /**
     * Submit replies are handled here: success shows a message and closes the screen without
     * setting a result, and errors leave the screen open for another try.
     */
    class ResetPwdTask extends ResultCallBack<AutoType> {

        int flag = 1;

        public ResetPwdTask(int flag, Context context, int returnType,
                            Class clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            //成功
            ToastTool.showWhiteToast(getApplicationContext(),
                    R.string.register_ret_success);
            finish();
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            // 2004, 2101 and 2103 each have their own message; anything else shows the network
            // error message.
            if (2004 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(),
                        R.string.code_error);
            } else if (2101 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(),
                        R.string.not_find_user);
            } else if (2103 == ret) {
                ToastTool.showWhiteToast(getApplicationContext(),
                        R.string.cannot_restpwd);
            } else {
                ToastTool.showWhiteToast(getApplicationContext(),
                        R.string.network_error);
            }
        }

    }
}
