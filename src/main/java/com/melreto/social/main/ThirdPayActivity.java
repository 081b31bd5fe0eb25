/*
 * Runs an in-app payment through Alipay or WeChat and turns the outcome into a page-specific
 * action. A subclass calls one of six entry methods, which stores the id and amount in fields and
 * posts them to a server endpoint chosen by a flag. PayingTask receives the reply, takes its
 * "payInfo" string and either runs Alipay's PayTask on a worker thread or builds a WeChat PayReq
 * and sends it through msgApi. Alipay results come back through the handler on the UI thread.
 * WeChat results arrive as a broadcast caught by receiver. onCreate must run before any payment
 * starts, because it creates msgApi, handler and WXReq and registers receiver.
 */
package com.melreto.social.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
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

/**
 * pageType is never assigned in this class, so a subclass sets it to one of the TYPE_ constants;
 * if it stays 0, no success or failure branch matches and only the Alipay toasts appear.
 */
public class ThirdPayActivity extends BaseActivityEx {

    /**
     * Message.what value that alipay() uses to pass the raw Alipay result string to the handler.
     */
    protected static final int SDK_PAY_FLAG = 1; // 支付宝返回支付结果
    private static final int SDK_CHECK_FLAG = 2; // 支付宝返回支付结果
    IWXAPI msgApi; // 微信支付实例，onCreate 里创建（构造时还没有 Context）
    /**
     * A broadcast with this action must carry an int extra "errorCode"; receiver treats a missing
     * extra as -2, which falls into the failure branch.
     */
    public static String WECHAT_PAY_RECEIVER_ACTION = "com.melreto.social.ThirdPayAction";
    /**
     * Shared request object filled by genPayReq and sent by gotoWXPay; each call overwrites all
     * seven fields.
     */
    private PayReq WXReq;
    /**
     * These amount and id fields are the real arguments of httpPost: each entry method sets them
     * right before posting, and a later call overwrites them.
     */
    protected String payOrderId; // 要支付的订单id
    private double totalPrice; // 支付的订单总金额
    protected String bondTid; // 缴纳保证金的出租车id
    protected int bondsAmount; // 缴纳保证金的出租车金额
    protected double chargeSum; // 充值金额

    /**
     * Read only by onAliPaySuccess, onAliPayFail and onWechatPayResult to choose what happens
     * after a payment.
     */
    protected int pageType; // 判断当前是第几个页面

    // 页面类型
    protected static final int TYPE_CONFIG_ORDER = 1; // 支付订单页
     protected static final int TYPE_SELECT_PAY = 2; // 支付车主页
     protected static final int TYPE_SUBMIT_BOND = 3; // 我的车主-缴纳保证金
     protected static final int TYPE_WALLET_CHARGE = 4; // 钱包充值

    /**
     * Created in onCreate; alipay() posts to it from its worker thread, so it is null before
     * onCreate.
     */
    protected Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        initHandler();
        WXReq = new PayReq();
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction(WECHAT_PAY_RECEIVER_ACTION);
        // Paired with unregisterReceiver in onDestroy, so every created instance registers exactly
        // once.
        this.registerReceiver(receiver, aIntentFilter);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread running onCreate, the main
        // thread, so the toasts and finish() below run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG:
                        PayResult payResult = new PayResult((String) msg.obj);

                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(ThirdPayActivity.this, R.string.alipay_pay_success, Toast.LENGTH_SHORT).show();

                            // What follows depends on pageType: an EventBus event for the order
                            // page, or finishing the activity for the others.
                            onAliPaySuccess();
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // Neither onAliPaySuccess nor onAliPayFail runs here, so the page
                                // stays as it is and only a toast is shown.
                                Toast.makeText(ThirdPayActivity.this, R.string.alipay_pay_configing, Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                onAliPayFail();
                                Toast.makeText(ThirdPayActivity.this, R.string.alipay_pay_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case SDK_CHECK_FLAG:
                        // The message text is the string resource followed by msg.obj converted to
                        // a string.
                        Toast.makeText(ThirdPayActivity.this, getString(R.string.pay_checked_result) + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * 支付宝支付业务
     */
    private void alipay(final String payInfo) {

        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread; its result
        // goes back through handler because the handling touches the UI.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ThirdPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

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
    public void wxPay(String payInfo) {
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        try {
            Log.e("get server pay params:", payInfo);
            // The server reply is JSON; a reply containing "retcode" counts as an error and its
            // "retmsg" is shown instead of sending a request.
            JSONObject json = new JSONObject(payInfo);
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                // getString throws JSONException when a key is absent; the catch below turns that
                // into a toast, so no partial request is sent.
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                msgApi.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                // If "retmsg" is absent too, getString throws here and the catch shows the
                // exception message instead.
                Toast.makeText(ThirdPayActivity.this, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches everything, including a malformed payInfo string, and shows the message to
            // the user.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(ThirdPayActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 微信支付
     *
     * @param info 服务器返回的微信订单信息
     */
    public void gotoWXPay(String info) throws JSONException {
        // Unlike wxPay, this path fills the shared WXReq and lets JSONException reach the caller,
        // so the caller decides how a bad reply is reported.
        Map<String, String> resultunifiedorder = decodeXml(info);
        genPayReq(resultunifiedorder);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(WXReq);
    }

    /**
     * 解析服务器返回的充值等信息
     */
    public Map<String, String> decodeXml(String content) throws JSONException {

        // The content is parsed as JSON despite the method name; the first missing key of the
        // seven throws JSONException, so either all keys are returned or none.
        Map<String, String> xml = new HashMap<String, String>();

        JSONObject object = new JSONObject(content);

        xml.put("sign", object.getString("sign"));
        xml.put("timestamp", object.getString("timestamp"));
        xml.put("noncestr", object.getString("noncestr"));
        xml.put("partnerid", object.getString("partnerid"));
        xml.put("prepayid", object.getString("prepayid"));
        xml.put("package", object.getString("package"));
        xml.put("appid", object.getString("appid"));

        return xml;

    }

    /**
     * Copies the map into WXReq; a key absent from the map would set the field to null, but
     * decodeXml always puts all seven.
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
     * 发起支付
     *
     * @param flag : 支付类型： 1.出租车支付保证金（alipayForBond），2.订单支付（aliPayOrder） 3.钱包充值（alipayForCharge），
     *             4.出租车支付保证金（wechatPayForBond），5.订单支付（wechatPayOrder） 6.钱包充值（wechatPayForCharge）
     */
    private void httpPost(int flag) {
        // Flags 1-3 use Alipay endpoints and 4-6 WeChat ones. Example: aliPayOrder("A1", 12.5)
        // gives flag 2, a map with uid, token, orderId "A1" and money 12.5, and the url
        // app2/pay/alipay_pay_for_order.
        Map<String, Object> map = new HashMap<>();
        String url = "";
        // 支付保证金
        if (flag == 1) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("money", bondsAmount);
            // Flags 1 and 4 post to the same url pay/pay_for_deposit; the request differs only in
            // type, 1 here and 0 for flag 4.
            map.put("type", 1);
            map.put("tid", bondTid);
            url = "pay/pay_for_deposit";
        }
        // 订单支付
        else if (flag == 2) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("orderId", payOrderId);
            map.put("money", totalPrice);
            url = "app2/pay/alipay_pay_for_order";
        }
        // 钱包充值
        else if (flag == 3) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("money", chargeSum);
            url = "app2/pay/alipay_pay_gold_coin";
        }
        // 缴纳保证金
        else if (flag == 4) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("money", bondsAmount);
            map.put("tid", bondTid);
            map.put("type", 0);
            url = "pay/pay_for_deposit";
        }
        // 微信支付订单
        else if (flag == 5) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("orderId", payOrderId);
            map.put("money", totalPrice);
            url = "app2/pay/wechat_pay_for_order";
        }
        // 钱包余额充值
        else if (flag == 6) {
            map.put("uid", BaseMainApp.getInstance().uid);
            map.put("token", BaseMainApp.getInstance().token);
            map.put("money", chargeSum);
            url = "app2/pay/wechat_pay_gold_coin";
        }
        // The flag travels with the callback so PayingTask knows which SDK to launch and which
        // error table to use.
        OkHttpManager.postAsyn(url, map, new PayingTask(flag, this, 3, AutoType.class));
    }

    /**
     * 支付宝支付保证金
     */
    protected void aliPayBond(String tid, int amount) {
        // Fields are set before httpPost because httpPost reads them instead of taking parameters.
        bondTid = tid;
        bondsAmount = amount;
        httpPost(1);
    }

    /**
     * 支付宝支付订单
     */
    protected void aliPayOrder(String id, double price) {
        payOrderId = id;
        totalPrice = price;
        httpPost(2);
    }

    /**
     * 支付宝余额充值
     *
     * @param sum
     */
    protected void aliPayCharge(double sum) {
        chargeSum = sum;
        httpPost(3);
    }

    /**
     * 微信支付保证金
     */
    protected void wechatPayBond(String tid, int amount) {
        bondTid = tid;
        bondsAmount = amount;
        httpPost(4);
    }

    /**
     * 微信支付订单
     */
    protected void wechatPayOrder(String id, double price) {
        payOrderId = id;
        totalPrice = price;
        httpPost(5);
    }

    /**
     * 微信余额充值
     *
     * @param sum
     */
    protected void wechatPayCharge(double sum) {
        chargeSum = sum;
        httpPost(6);
    }

    /**
     * 支付宝支付成功
     */
    private void onAliPaySuccess() {
        switch (pageType) {
            case TYPE_CONFIG_ORDER:
                // The order page stays open; the success text is wrapped in PayInfo, turned into
                // JSON and posted as a WebEvent.
                String result = GsonUtil.get().toJson(PayInfo.build(getString(R.string.alipay_pay_success)));
                EventBus.getDefault().post(WebEvent.success(result));
                break;
            case TYPE_SELECT_PAY:
                // Returns result code 2 to the activity that started this one, then closes.
                setResult(2);
                finish();
                break;
            case TYPE_SUBMIT_BOND:
                finish();
                break;
            case TYPE_WALLET_CHARGE:
                finish();
                break;
        }
    }

    /**
     * 支付宝支付失败
     */
    private void onAliPayFail() {
        // Only the order page reacts to a failure; on every other page the toast in handler is the
        // only feedback.
        switch (pageType) {
            case TYPE_CONFIG_ORDER:
                EventBus.getDefault().post(WebEvent.error(GsonUtil.get().toJson(PayInfo.build(getString(R.string.alipay_pay_failed)))));
                break;
            default:
                break;
        }
    }

    /**
     * 微信支付结果
     *
     * @param errorCode errCode 参数	errCode	int	0 正常返回，即支付成功  1 错误返回 ，即支付失败
     *                  2 用户取消，无需处理。发生场景：用户不支付了，点击取消，返回APP
     */
    private void onWechatPayResult(int errorCode) {
        // 0 is success; every other value, including a cancel, the missing-extra default -2 or an
        // unknown code, takes the failure branch.
        if (errorCode == 0) {
            switch (pageType) {
                case TYPE_CONFIG_ORDER:
                    String jsonStr = GsonUtil.get().toJson(PayInfo.build(getString(R.string.wechat_pay_success)));
                    EventBus.getDefault().post(WebEvent.success(jsonStr));
                    break;
                case TYPE_SELECT_PAY:
                    setResult(2);
                    finish();
                    break;
                case TYPE_SUBMIT_BOND:
                    finish();
                    break;
                case TYPE_WALLET_CHARGE:
                    finish();
                    break;
            }
        } else {
            // Only the order page reports a WeChat failure, and no toast is shown on any page.
            switch (pageType) {
                case TYPE_CONFIG_ORDER:
                    String jsonStr = GsonUtil.get().toJson(PayInfo.build(getString(R.string.wechat_pay_failed)));
                    EventBus.getDefault().post(WebEvent.error(jsonStr));
                    break;
            }
        }
    }

    /**
     * Initialized with the instance, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int errorCode = intent.getIntExtra("errorCode", -2);
            onWechatPayResult(errorCode);
        }
    };

    /**
     * Inner class so the reply handler can call alipay, wxPay and mContext of the enclosing
     * activity.
     */
    private class PayingTask extends ResultCallBack {

        private int flag;

        public PayingTask(int flag, Context context, int returnType, Class clazz) {
            super(context, returnType, clazz);
            this.flag = flag;
        }

        @Override
        protected void resultCallBack(JSONObject jsonResult) {
            // The superclass handling runs first; the payment SDK is launched only after it
            // returns.
            super.resultCallBack(jsonResult);
            try {
                // 支付宝支付保证金、订单、充值
                if (flag == 1 || flag == 2 || flag == 3) {
                    alipay(jsonResult.getString("payInfo"));
                } else {
                    // 微信支付
                    if (ThirdPackageUtil.isWeixinAvilible(ThirdPayActivity.this.mContext)) {
                        wxPay(jsonResult.getString("payInfo"));
                    } else {
                        ToastTool.showShort(ThirdPayActivity.this.mContext, R.string.install_weixin_first);
                    }
                }
            } catch (JSONException e) {
                // A reply without "payInfo" ends here with only a stack trace and no message to
                // the user.
                e.printStackTrace();
            }
        }

        @Override
        protected void resultErrorCallBack(int error) {
            super.resultErrorCallBack(error);
            // 支付订单失败
            if (flag == 2 || flag == 5) {
                if(error == 2100) {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.pay_order_not_exsit);
                } else if(error == 2101) {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.pay_order_over_date);
                } else if(error == 2102) {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.pay_order_paded);
                } else {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.error_unknown);
                }
                // 支付保证金或余额失败
            } else if (flag == 3 || flag == 6) {
                // "对不起，支付失败，请稍候重试"
                if (error == 2001) {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.pay_charge_fail);
                    // 金额过大，无法进行支付
                } else if (error == 2002) {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.pay_charge_fail2);
                } else {
                    ToastTool.showShort(ThirdPayActivity.this, R.string.error_unknown);
                }
            } else {
                ToastTool.showShort(ThirdPayActivity.this, R.string.error_unknown);
            }
        }
    }
}
