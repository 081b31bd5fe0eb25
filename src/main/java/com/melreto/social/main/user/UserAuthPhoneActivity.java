/*
 * First step of changing the phone number: it shows the current number masked and asks for a
 * verification code before the new-number screen opens. On creation it also asks the server to
 * validate the mobile; if that succeeds it goes straight to the new-number screen and closes.
 * Otherwise the user submits a code. Success opens the new-number screen, and this screen stays
 * until that one posts UserModifyPhoneEvent. The event subscription is registered in initAuth and
 * removed in onDestroy.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.user.event.UserModifyPhoneEvent;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAuthPhoneActivity extends UserBaseAuthActivity {

    private static final String PHONE_KEY = "phoneKey";
    private static final String AREA_KEY = "areaKey";
    Button btnNext;
    private String mPhoneNum;
    private String mAreaCode;


    /**
     * Entry point that packs the phone number and area code into the two extras that initAuth
     * reads back.
     */
    public static void startActivity(Context context,String phoneNum,String areaCode){

        Intent intent = new Intent(context, UserAuthPhoneActivity.class);
        intent.putExtra(PHONE_KEY, phoneNum);
        intent.putExtra(AREA_KEY, areaCode);
        context.startActivity(intent);
    }

    @Override
    protected int getAuthLayout() {
        return R.layout.layout_user_auth_phone;
    }

    @Override
    public void initAuth() {

        mPhoneNum = getIntent().getStringExtra(PHONE_KEY);
        mAreaCode = getIntent().getStringExtra(AREA_KEY);

        setAuthTitle(getString(R.string.user_auth_phone_title));

        btnNext = (Button) getViewById(R.id.btn_next);

        // Replaces a run of eleven digits with its first three and last four around four
        // asterisks; for example, "12345678901" becomes "123****8901". A number with no such run
        // is shown unchanged.
        String mobile = mPhoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1"+"****"+"$2");

        // Hands the raw number, its masked form and the area code to the base class.
        setInputMobile(mPhoneNum,mobile,mAreaCode);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                auth();
            }
        });

        // Registration lasts until onDestroy; the MAIN thread mode runs the handler on the UI
        // thread, where finish is called.
        EventBus.getDefault().register(this);

        //验证用户验证
        doGetAuth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserModifyPhoneEvent(UserModifyPhoneEvent event){

        // Fired by the new-number screen after a successful update, so this screen closes behind
        // it.
        finish();
    }

    private void doGetAuth(){

        Map<String,Object> params = new HashMap<>();
        // A GET with no parameters to the same path that execute posts to; on success the
        // code-entry step is skipped.
        CommonDataManager.doGet("/app2/user/validate_mobile", params, new PostUI<String>(mContext, "") {

            @Override
            public void onSucceed(HttpResponseData<String> data) {
                UserAuthPhoneActivity.this.startActivity(new Intent(UserAuthPhoneActivity.this.mContext, UserAuthNewPhoneActivity.class));
                UserAuthPhoneActivity.this.finish();

            }

            // A failure leaves the screen open for code entry.
            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
    }

    private void auth() {

        if(verify()){
            execute();
        }

    }

    private void execute() {
        Map<String,Object> params = new HashMap<>();
        params.put("code",getInputCode());

        // Unlike doGetAuth, this request uses the no-argument PostUI constructor.
        CommonDataManager.doPost("/app2/user/validate_mobile", params, new PostUI<String>() {

            @Override
            public void onSucceed(HttpResponseData<String> data) {
                // This screen is not finished here; it closes when UserModifyPhoneEvent arrives.
                UserAuthPhoneActivity.this.startActivity(new Intent(UserAuthPhoneActivity.this.mContext, UserAuthNewPhoneActivity.class));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                switch (errorCode){

                    // Only codes 1002 and 1003 map to messages; any other failure code shows
                    // nothing.
                    case 1002 :
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.bind_phone_user_not_exsit);
                        break;

                    case 1003:
                        ToastTool.showShort(BaseApplication.m_appContext, R.string.check_code_fail);
                        break;
                }
            }
        });
    }

    @Override
    protected String getAuthType() {
        // This screen's auth type for the base class, distinct from the second step's
        // "updateMobile".
        return "validateMobile";
    }
}
