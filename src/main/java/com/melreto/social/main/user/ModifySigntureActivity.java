/*
 * Lets the user edit their profile signature in a counted text box prefilled from the cached user
 * info, and sends the new text to the server when the header's right-hand button is pressed. Empty
 * input is refused with a toast before any request is made. Only after the server accepts the text
 * does the code update the cached user info and close, handing the text back to the caller.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.CountEditTextEx;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import org.json.JSONObject;

public class ModifySigntureActivity extends BaseActivity {
    private CountEditTextEx etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_signture);
        initView();
        
    }
    
    private void initView(){
        setBack();
        setHeadTitle(R.string.tv_signature_tip);
        setRightText(R.string.done);
        
        etContent = (CountEditTextEx) findViewById(R.id.et_content);
        // Caps input at 30 characters; the size 15 passed next goes to the custom view's own
        // setter.
        etContent.setMaxInput(30);
        etContent.setTextSize(15);
        etContent.setText(BaseMainApp.getInstance().userInfo.getSignature());
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        final String signture = etContent.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a signature made only of
        // spaces is still sent.
        if(TextUtils.isEmpty(signture)){
            ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.user_signature_empty_tip));
        }else{
            // A fresh UserInfo carries just the signature field to the request, not the whole
            // cached profile.
            UserInfo userInfo = new UserInfo();
            userInfo.setSignature(signture);
            UserMainDataManager.modifySignature(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {

                @Override
                protected void resultCallBack(JSONObject r) {
                    // The cached profile changes only in the success callback, so a failed request
                    // leaves the old signature in place.
                    BaseMainApp.getInstance().userInfo.setSignature(signture);
                    ModifySigntureActivity.this.save(signture);
                }

                @Override
                protected void resultErrorCallBack(int ret) {
                    ToastTool.showShort(BaseApplication.m_appContext, "modify signature failed");
                }
            });
        }
    }
    
    /**
     * Returns the saved text under the "signture" key with result code 200, so a caller must check
     * for 200 rather than RESULT_OK.
     */
    private void save(String signture){
        Intent mIntent = new Intent();
        mIntent.putExtra("signture", signture);  
        setResult(200, mIntent);  
        finish(); 
    }

}
