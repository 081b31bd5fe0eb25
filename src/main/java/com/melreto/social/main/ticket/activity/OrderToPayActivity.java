/*
 * Shows an unpaid order loaded by its id, counts down the time left to pay, and lets the user pay
 * through WeChat or Alipay. onCreate reads orderId and asks the presenter for the order;
 * onGetOrderToPayInfoSuccess stores the result and only then fills the views, starts the countdown
 * and wires the listeners. Until that callback, orderToPayInfo is null. A background Timer posts
 * message 1 once a second to a main-thread Handler, which ticks countSecond down. The pay result
 * arrives as a WebEvent on EventBus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.ticket.beans.OrderToPayInfo;
import com.melreto.social.main.ticket.presenter.OrderToPayPresenter;
import com.melreto.social.main.ticket.views.IOrderToPayView;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderToPayActivity extends ThirdPayActivity implements CompoundButton.OnCheckedChangeListener,IOrderToPayView {

    @InjectView(id = R.id.img_perform_cover)
    private ImageView imgCover;
    @InjectView(id = R.id.tv_perform_title)
    private TextView tvPerformTitle;
    @InjectView(id = R.id.tv_perform_time)
    private TextView tvPerformTime;
    @InjectView(id = R.id.tv_perform_price)
    private TextView tvPerformPrice;
    @InjectView(id = R.id.tv_time_count)
    private TextView tvCounter;
    @InjectView(id = R.id.rbtn_wechat)
    private RadioButton rbtnWechat;
    @InjectView(id = R.id.rbtn_alipay)
    private RadioButton rbtnAlipay;
    @InjectView(id = R.id.tv_pay_now)
    private TextView tvPayNow;

    private OrderToPayPresenter mPresenter;

    private OrderToPayInfo orderToPayInfo;

    private int orderId;

    /**
     * Seconds left to pay. Seeded from the order's remaining time and lowered by one on each
     * Handler tick, never below 0.
     */
    private int countSecond;
    private Timer timer;
    private Handler handler;

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter on first call and reuses it after that. initView uses mPresenter
        // directly rather than calling this method.
        return mPresenter == null ? mPresenter = new OrderToPayPresenter() : mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_to_pay);
        EventBus.getDefault().register(this);

        // 初始化三方支付参数
        pageType = 1;
        // Falls back to 0 when the caller passed no "orderId" extra.
        orderId = getIntent().getIntExtra("orderId",0);
        initView();
    }

    public static void startOrderToPay(Context context,int orderId){
        Intent intent = new Intent(context,OrderToPayActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    private void initView(){
        setBack();
        setHeadTitle(R.string.order_pay_title);

        // The views are filled later, from the success callback, not here.
        mPresenter.getOrderToPayInfo(orderId);

        initHandler();
    }

    private void initHandler(){
        // The Handler is built on the thread running onCreate, so handleMessage runs on the main
        // thread. There it can touch views that the Timer thread must not.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        countSecond--;
                        // When time runs out, the timer is stopped and paying is disabled. The
                        // clamp to 0 keeps a late tick from showing a negative time.
                        if(countSecond <= 0){
                            countSecond = 0;
                            if(timer!=null){
                                timer.cancel();
                                timer = null;
                            }
                            tvPayNow.setEnabled(false);
                        }
                        tvCounter.setText(DateUtil.getHourAndSecondFromSecond(countSecond));
                        break;
                }
            }
        };
    }

    private void initViewData(){
        initPerformData();
        initCounter();

        rbtnAlipay.setOnCheckedChangeListener(this);
        rbtnWechat.setOnCheckedChangeListener(this);

        tvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePay();
            }
        });

        // Both listeners are set before this call, so checking WeChat fires onCheckedChanged,
        // which gives the pay button its first label.
        rbtnWechat.setChecked(true);
    }

    private void initPerformData(){
        OrderToPayInfo.TempOrderInfo orderInfo = orderToPayInfo.getOrderInfo();

        tvPerformTitle.setText(orderInfo.getEntityName());
        GlideConfigInfo glideConfigInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT);
        glideConfigInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
        GlideImgManager.loadImage(mContext,orderInfo.getCoverPicture(),imgCover,glideConfigInfo);
        tvPerformTime.setText(getString(R.string.perform_order_config_time_front)+orderInfo.getGroupTag());
        tvPerformPrice.setText(getPerformStr());
    }

    /**
     * Builds one line per ticket entry as price, unit, "x", count and ticket unit. Lines are
     * separated by newlines, with none after the last. For example, entries (80, 2) and (120, 1)
     * give "80…x2…" on one line and "120…x1…" on the next.
     */
    private String getPerformStr(){
        String str = "";
        for(OrderToPayInfo.GoodInfo goodInfo : orderToPayInfo.getOrderDetail()){
            // Position of the entry in the list, used only to tell whether it is the last one.
            int i = orderToPayInfo.getOrderDetail().indexOf(goodInfo);
            str = str + goodInfo.getPrice() + getString(R.string.perform_ticket_price_unit)+ "x" + goodInfo.getNum() + getString(R.string.perform_ticket_unit) +
                    ((i == (orderToPayInfo.getOrderDetail().size()-1)) ? "" : ("\n"));
        }
        return str;
    }

    private void initCounter(){
        // The starting value is shown at once. The first timer tick comes 1000 ms later and then
        // repeats every 1000 ms.
        countSecond = orderToPayInfo.getOrderInfo().getRemainingTime();
        tvCounter.setText(DateUtil.getHourAndSecondFromSecond(countSecond));

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only sends message 1; all counting and view updates happen in
                // the Handler.
                handler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    /**
     * Pays with whichever channel is checked, passing the order id as a decimal string and the
     * order amount. If neither button is checked, nothing happens.
     */
    private void handlePay(){
        if(rbtnWechat.isChecked()){
            wechatPayOrder(orderId+"",orderToPayInfo.getOrderInfo().getOrderMoney());
        }else if(rbtnAlipay.isChecked()){
            aliPayOrder(orderId+"",orderToPayInfo.getOrderInfo().getOrderMoney());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling here stops the Timer thread from posting ticks after the activity is gone.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onGetOrderToPayInfoSuccess(OrderToPayInfo orderToPayInfo) {
        this.orderToPayInfo = orderToPayInfo;

        initViewData();
    }

    @Override
    public void onGetOrderToPayInfoFailed(int code, String msg) {
        // Only a toast is shown on failure. The views stay unfilled and the pay button has no
        // click listener.
        ToastTool.showShort(mContext,msg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored; only the newly checked button relabels the pay button. The label
        // is the pay hint formatted with the channel name and the order amount.
        if(isChecked){
            if(buttonView.getId() == rbtnAlipay.getId()){
                tvPayNow.setText(String.format(getString(R.string.order_pay_pay_hint),getString(R.string.order_pay_alipay),orderToPayInfo.getOrderInfo().getOrderMoney()+""));
            }else if(buttonView.getId() == rbtnWechat.getId()){
                tvPayNow.setText(String.format(getString(R.string.order_pay_pay_hint),getString(R.string.order_pay_wechat),orderToPayInfo.getOrderInfo().getOrderMoney()+""));
            }
        }
    }

    /**
     * Back does not close the page directly. It asks first, and only the confirm action finishes
     * this page and opens the order detail page.
     */
    @Override
    public void onBackPressed() {

        CommonSureDialog.getInstance().showDialog(mContext, getString(R.string.order_pay_dialog_leave_hint), getString(R.string.cancel), getString(R.string.order_pay_dialog_leave), new CommonSureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                finish();
                ActivityUtils.startOrDerDetail(mContext,orderId,true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(WebEvent webEvent){
        // On failure this page stays open under the result page. PayResultActivity's failure
        // action then just finishes, which returns the user here to try again.
        if(webEvent.isSuccess()){
            finish();
        }
        PayResultActivity.startPayResult(mContext,webEvent.isSuccess(),orderId);
    }
}
