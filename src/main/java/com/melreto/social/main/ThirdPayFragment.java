/*
 * Starts third-party payments for its subclasses through the Alipay and WeChat SDKs. Each entry
 * method stores its amount and ids in fields and calls httpPost with a flag, and the flag picks
 * the server endpoint and the parameters sent. PayingTask gets the server reply and, by the same
 * flag, passes its payInfo string to Alipay on a worker thread or to WeChat as a PayReq. The
 * Alipay result returns through handler, and a WeChat result through the receiver's errorCode
 * extra. Both result paths post an EventBus event only when pageType is TYPE_CONFIG_ORDER.
 */
package com.melreto.social.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melreto.social.R;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.PayInfo;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.GsonUtil;
import com.melreto.social.utils.ThirdPackageUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.wxapi.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayFragment extends BaseFragment {

    public static String WECHAT_PAY_RECEIVER_ACTION = "com.melreto.social.ThirdPayAction";

    /**
     * Values for pageType; the result callbacks below only act on TYPE_CONFIG_ORDER, so the other
     * types show toasts but post no event.
     */
    protected static final int TYPE_CONFIG_ORDER = 1;
    protected static final int TYPE_SELECT_PAY = 2;
    protected static final int TYPE_SUBMIT_BOND = 3;
    protected static final int TYPE_WALLET_CHARGE = 4;

    /**
     * Message codes for handler: SDK_PAY_FLAG carries the raw Alipay result string, and
     * SDK_CHECK_FLAG shows msg.obj appended to a toast.
     */
    protected static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

    protected Handler handler;

    /**
     * Set by the entry methods just before httpPost reads them; they keep their values between
     * calls, so each entry method must set them again before posting.
     */
    protected double chargeSum;
    protected String bondTid;
    protected int bondsAmount;

    protected String payOrderId;
    private double totalPrice;

    /**
     * Chosen by the subclass; read only when a payment result arrives, not when the request is
     * sent.
     */
    protected int pageType;

    /**
     * One shared request object that gotoWXPay refills on each call, so fields from an earlier
     * call stay only until genPayReq overwrites them.
     */
    private PayReq WXReq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any payment starts, because the Alipay worker thread posts
        // its result to it.
        initHandler();
        WXReq = new PayReq();
    }

    private void initHandler() {
        // A Handler built without a Looper binds to the calling thread's looper; onCreate runs on
        // the main thread, so the toasts below run there.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();

                        // Example: "9000" shows the success toast and calls onAliPaySuccess;
                        // "8000" shows a toast only and calls no callback; any other value,
                        // including null, calls onAliPayFail and then shows the failure toast.
                        // TextUtils.equals accepts null without throwing.
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(mContext, R.string.alipay_pay_success, Toast.LENGTH_SHORT).show();
                            onAliPaySuccess();
                        } else {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(mContext, R.string.alipay_pay_configing, Toast.LENGTH_SHORT).show();

                            } else {
                                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                onAliPayFail();
                                Toast.makeText(mContext, R.string.alipay_pay_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    case SDK_CHECK_FLAG: {
                        Toast.makeText(mContext, getString(R.string.pay_checked_result) + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void alipay(String payInfo) {
        // Final copy so the anonymous Runnable can capture the order string.
        final String orderInfo = payInfo;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                // pay returns only when the SDK finishes, so the result string goes back through
                // handler instead of touching the UI from this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void wxPay(String content) {
        // The reply is a JSON object; if it has a retcode key it is taken as an error and its
        // retmsg is shown, otherwise seven keys are copied into a new PayReq.
        msgApi.registerApp("YOUR_WECHAT_APP_ID"); //将该app注册到微信
        try {
            Log.e("get server pay params:", content);
            JSONObject json = new JSONObject(content);
            if (null != json && !json.has("retcode")) {

                PayReq req = new PayReq();

                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                // Fixed text rather than a server value; the other six fields and sign come from
                // the reply.
                req.extData = "app data"; // optional
                msgApi.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                Toast.makeText(mContext, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches the JSONException thrown by getString when any required key, or retmsg on
            // the error branch, is absent; the message is shown in a toast and no request is sent.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(mContext, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the request in the shared WXReq through decodeXml and genPayReq; unlike wxPay, a
     * missing key throws JSONException to the caller before anything is sent.
     */
    public void gotoWXPay(String payInfo) throws JSONException {
        Map<String, String> xml = decodeXml(payInfo);
        genPayReq(xml);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(WXReq);
    }

    /**
     * Parses content as JSON, not XML; getString throws on any absent key, so the returned map
     * either holds all seven keys or the method throws.
     */
    public Map<String, String> decodeXml(String content) throws JSONException {

        Map<String, String> map = new HashMap<String, String>();
        JSONObject object = new JSONObject(content);

        map.put("sign", object.getString("sign"));
        map.put("timestamp", object.getString("timestamp"));
        map.put("noncestr", object.getString("noncestr"));
        map.put("partnerid", object.getString("partnerid"));
        map.put("prepayid", object.getString("prepayid"));
        map.put("package", object.getString("package"));
        map.put("appid", object.getString("appid"));

        return map;
    }

    /**
     * Copies six fields and the sign; extData is left as it was on WXReq.
     */
    private void genPayReq(Map<String, String> resultunifiedorder) {
        WXReq.appId = resultunifiedorder.get("appid");
        WXReq.partnerId = resultunifiedorder.get("partnerid");
        WXReq.prepayId = resultunifiedorder.get("prepayid");
        WXReq.packageValue = resultunifiedorder.get("package");
        WXReq.nonceStr = resultunifiedorder.get("noncestr");
        WXReq.timeStamp = resultunifiedorder.get("timestamp");

        WXReq.sign = resultunifiedorder.get("sign");
    }

    /**
     * Flags 1 to 3 are Alipay and 4 to 6 are WeChat, matching the entry methods. Example:
     * wechatPayBond("t1", 50) gives flag 4, sending uid, token, money 50, tid t1 and type 0 to
     * pay/pay_for_deposit; flag 1 uses the same URL with type 1. Any other flag posts empty params
     * to an empty URL.
     */
    private void httpPost(int flag) {
        String relativeUrl = "";
        Map<String, Object> params = new HashMap<String, Object>();
        if (flag == 1) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("money", bondsAmount);
            params.put("type", 1);
            params.put("tid", bondTid);
            relativeUrl = "pay/pay_for_deposit";
        } else if (flag == 2) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("orderId", payOrderId);
            params.put("money", totalPrice);
            relativeUrl = "app2/pay/alipay_pay_for_order";
        } else if (flag == 3) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("money", chargeSum);
            relativeUrl = "app2/pay/alipay_pay_gold_coin";
        } else if (flag == 4) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("money", bondsAmount);
            params.put("tid", bondTid);
            params.put("type", 0);
            relativeUrl = "pay/pay_for_deposit";
        } else if (flag == 5) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("orderId", payOrderId);
            params.put("money", totalPrice);
            relativeUrl = "app2/pay/wechat_pay_for_order";
        } else if (flag == 6) {
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("money", chargeSum);
            relativeUrl = "app2/pay/wechat_pay_gold_coin";
        }
        // The flag goes into PayingTask so the reply is sent to the matching SDK.
        OkHttpManager.postAsyn(relativeUrl, params, new PayingTask(flag, mContext, 3, AutoType.class));
    }

    /**
     * Each of the six entry methods stores its arguments in fields before posting, because
     * httpPost reads only fields.
     */
    protected void aliPayBond(String tid, int amount) {
        bondTid = tid;
        bondsAmount = amount;
        httpPost(1);
    }

    protected void aliPayOrder(String orderId, double totalPrice) {
        payOrderId = orderId;
        this.totalPrice = totalPrice;
        httpPost(2);
    }

    protected void aliPayCharge(double sum) {
        chargeSum = sum;
        httpPost(3);
    }

    protected void wechatPayBond(String tid, int amount) {
        bondTid = tid;
        bondsAmount = amount;
        httpPost(4);
    }

    protected void wechatPayOrder(String orderId, double totalPrice) {
        payOrderId = orderId;
        this.totalPrice = totalPrice;
        httpPost(5);
    }

    protected void wechatPayCharge(double sum) {
        chargeSum = sum;
        httpPost(6);
    }

    /**
     * Wraps the PayInfo JSON in WebEvent.success before posting it.
     */
    private void onAliPaySuccess() {
        switch (pageType) {
            case TYPE_CONFIG_ORDER:
                EventBus.getDefault().post(WebEvent.success(GsonUtil.get().toJson(PayInfo.build(getString(R.string.alipay_pay_success)))));
                break;
        }
    }

    /**
     * Unlike the success path, this posts the bare JSON string, not a WebEvent, so only String
     * subscribers receive it.
     */
    private void onAliPayFail() {
        switch (pageType) {
            case TYPE_CONFIG_ORDER:
                EventBus.getDefault().post(GsonUtil.get().toJson(PayInfo.build(getString(R.string.alipay_pay_failed))));
                break;
        }
    }

    /**
     * 0 counts as success; every other code, including the receiver's default of -2, takes the
     * failure branch.
     */
    private void onWechatPayResult(int errorCode) {
        if (errorCode == 0) {
            switch (pageType) {
                case TYPE_CONFIG_ORDER:
                    EventBus.getDefault().post(WebEvent.success(GsonUtil.get().toJson(PayInfo.build(getString(R.string.wechat_pay_success)))));
                    break;
            }
        } else {
            switch (pageType) {
                case TYPE_CONFIG_ORDER:
                    EventBus.getDefault().post(GsonUtil.get().toJson(PayInfo.build(getString(R.string.wechat_pay_failed))));
                    break;
            }
        }
    }

    /**
     * Holds the flag from httpPost so the reply and any error code are handled according to the
     * payment type.
     */
    private class PayingTask extends ResultCallBack {
        private int flag;

        public PayingTask(int flag, Context context, int returnType, Class clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            // Flags 1 to 3 go to Alipay; every other flag goes to WeChat only when the WeChat
            // check passes. A reply without payInfo throws JSONException, which is only printed,
            // so the user sees nothing.
            super.resultCallBack(result);
            try {
                if (flag == 1 || flag == 2 || flag == 3) {
                    alipay(result.getString("payInfo"));
                } else {
                    if (ThirdPackageUtil.isWeixinAvilible(mContext)) {
                        wxPay(result.getString("payInfo"));
                    } else {
                        ToastTool.showShort(mContext, R.string.install_weixin_first);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
            // Error codes are read by payment group: order payments (2, 5) and charges (3, 6) each
            // have their own codes, while deposits (1, 4) always show the generic error.
            if (flag == 2 || flag == 5) {
                if (ret == 2100) {
                    //!订单不存在
                    ToastTool.showShort(mContext, R.string.pay_order_not_exsit);
                } else if (ret == 2101) {
                    //!订单过期
                    ToastTool.showShort(mContext, R.string.pay_order_over_date);
                } else if (ret == 2102) {
                    //!订单已支付
                    ToastTool.showShort(mContext, R.string.pay_order_paded);
                } else {
                    ToastTool.showShort(mContext, R.string.error_unknown);
                }
            } else if (flag == 3 || flag == 6) {
                if (ret == 2001) {
                    //!充值额度未达下限
                    ToastTool.showShort(mContext, R.string.pay_charge_fail);
                } else if (ret == 2002) {
                    //!充值 tid为空
                    ToastTool.showShort(mContext, R.string.pay_charge_fail2);
                } else {
                    ToastTool.showShort(mContext, R.string.error_unknown);
                }
            } else {
                ToastTool.showShort(mContext, R.string.error_unknown);
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses -2 when the intent has no errorCode extra, so a missing extra is reported as a
            // failure.
            int errorCode = intent.getIntExtra("errorCode", -2);
            onWechatPayResult(errorCode);
        }
    };
}
