/*
 * Receives the WeChat SDK's reply for this app, forwards a pay result's error code as a broadcast,
 * and then closes itself. onCreate and onNewIntent both hand the current intent to the SDK, which
 * calls back onReq or onResp.
 */
package com.melreto.social.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调页：把 errCode 以广播 com.melreto.social.ThirdPayAction 交给等待中的 ThirdPayActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_THIRD_PAY = "com.melreto.social.ThirdPayAction";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK object is built once here and reused by onNewIntent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(ACTION_THIRD_PAY);
            // The receiving side reads the code from the errorCode extra.
            intent.putExtra("errorCode", resp.errCode);
            sendBroadcast(intent);
        }
        // finish runs for every response, including non-pay ones that send no broadcast.
        finish();
    }
}
