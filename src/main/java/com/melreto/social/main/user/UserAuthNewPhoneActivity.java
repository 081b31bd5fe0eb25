/*
 * Second step of changing the phone number: on top of the shared auth screen, it submits the new
 * mobile, its area code and the verification code to the update endpoint. The base class's verify
 * check runs before any request. On success it updates the cached user, posts UserModifyPhoneEvent
 * so the first verification screen closes as well, and finishes. Failures map known error codes to
 * messages.
 */
package com.melreto.social.main.user;

import android.view.View;
import android.widget.Button;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.main.user.event.UserModifyPhoneEvent;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserAuthNewPhoneActivity extends UserBaseAuthActivity {


    @Override
    public void initAuth() {
        setAuthTitle(getString(R.string.user_auth_new_phone_title));
        Button btnSubmit = (Button) getViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    @Override
    protected int getAuthLayout() {
        return R.layout.layout_user_modify_phone;
    }

    private void modify() {

        // Nothing is sent unless the base class validation passes.
        if(verify()){
            execute();
        }

    }

    private void execute() {
        Map<String,Object> params = new HashMap<>();
        params.put("code",getInputCode());
        params.put("mobile",getInputMobile());
        // areaCode is a base-class field, read as it stands at submit time.
        params.put("areaCode", areaCode);

        CommonDataManager.doPost("/app2/user/update_mobile", params, new PostUI<String>(mContext,"") {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                // The cached user is changed only when logged in, but the event is posted either
                // way.
                if(BaseMainApp.getInstance().isLogin){
                    UserInfo info = BaseMainApp.getInstance().userInfo;
                    info.setMobile(getInputMobile());
                    info.setAreaCode(areaCode);
                }

                // UserAuthPhoneActivity listens for this event and finishes, so both steps leave
                // the back stack.
                EventBus.getDefault().post(UserModifyPhoneEvent.build());
                UserAuthNewPhoneActivity.this.finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                switch (errorCode){

                    // Code 1006 shows the repeated-number message and 1007 the failed-code
                    // message; any other code shows the server's message text.
                    case 1006 :

                        ToastTool.showShort(UserAuthNewPhoneActivity.this.mContext, getString(R.string.user_auth_new_phone_repeat));
                        break;

                    case 1007:

                        ToastTool.showShort(BaseApplication.m_appContext, R.string.check_code_fail);
                        break;

                    default:
                        ToastTool.showShort(BaseApplication.m_appContext, errorMsg);
                }
            }
        });
    }

    @Override
    protected String getAuthType() {
        // Returned to the base class as this screen's auth type, distinct from the first step's
        // "validateMobile".
        return "updateMobile";
    }
}
