/*
 * Binding screen for a mobile number. It reuses the base verification flow with its own layout and
 * the "bindMobileNew" code type, and adds a password field. It then posts the number, code, area
 * code, MD5 password and session uid and token to the bind endpoint. On success the cached user's
 * mobile is updated when logged in and the screen closes; on failure, known codes map to messages.
 */
package com.melreto.social.main.user;

import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: UserBindPhoneActivity.java
 * @Package com.melreto.social.main.user
 * @Description: 绑定手机
 */

public class UserBindPhoneActivity extends UserBaseAuthActivity {

    private EditText etPwd;
    private String inputPwd;
    /**
     * Set by verifyPwd() as a side effect and read by execute(), so verifyPwd must succeed before
     * each execute.
     */
    private String md5Pwd;

    @Override
    public void initAuth() {
        setAuthTitle(getString(R.string.user_bind_phone_title));
        etPwd = (EditText) getViewById(R.id.et_pwd);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        // The && short-circuits: the password is checked only after the base mobile and code
        // checks pass, and md5Pwd is refreshed just before execute().
        if (verify() && verifyPwd()) {
            execute();
        }
    }

    private boolean verifyPwd() {
        inputPwd = etPwd.getEditableText().toString();
        if (BasicTool.isEmpty(inputPwd)) {
            ToastTool.showWhiteToast(this, R.string.register_pwd1_hint);
            return false;
        } else if (inputPwd.length() < 6) {
            ToastTool.showWhiteToast(this, R.string.register_pwd_length_hint);
            return false;
        } else {
            md5Pwd = BasicTool.getMd5(inputPwd);
        }
        return true;
    }

    private void execute() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", getInputMobile());
        map.put("code", getInputCode());
        map.put("areaCode", areaCode);
        map.put("password", md5Pwd);
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);

        CommonDataManager.doPost("/app3/user/bind_mobile", map, new PostUI<String>(mContext, "") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                // Only a logged-in session has a cached user to update; the number stored is the
                // real one from getInputMobile().
                if (BaseMainApp.getInstance().isLogin) {
                    BaseMainApp.getInstance().userInfo.setMobile(getInputMobile());
                }
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Known codes get localized messages; any other code shows the server's errorMsg
                // as is.
                switch (errorCode) {
                    case 1002:
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.has_binded_mobil);
                        break;
                    case 2001:
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.check_code_fail);
                        break;
                    case 2003:
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.register_mobile_registed);
                        break;
                    default:
                        ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
                        break;
                }
            }
        });
    }

    @Override
    protected int getAuthLayout() {
        return R.layout.layout_user_bind_phone;
    }

    /**
     * Overrides the type sent with the code request and its sign, so the code is issued for
     * binding rather than for "updateMobile".
     */
    @Override
    protected String getAuthType() {
        return "bindMobileNew";
    }
}
