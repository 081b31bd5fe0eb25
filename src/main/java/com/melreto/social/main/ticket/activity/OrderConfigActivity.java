/*
 * Builds the order confirmation screen for chosen tickets and submits the order. The ticket JSON
 * from the Intent yields the ticket total and id list. The presenter then loads the order config
 * asynchronously; its callback shows the show data and delivery options, requests the default
 * address for paper tickets, and requests usable coupons. Address, shipping and coupon results
 * each update a field and then recompute the amount due in initNeedPay. EventBus delivers
 * addresses and coupons picked on other screens. Submitting sends either an address id or a typed
 * name and mobile, then either pays a zero-amount order directly or opens the payment screen.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.beans.CreateOrderSuccessEvent;
import com.melreto.social.main.ticket.beans.OrderConfigInfo;
import com.melreto.social.main.ticket.beans.OrderConfigReturnInfo;
import com.melreto.social.main.ticket.beans.SelectCoupousEvent;
import com.melreto.social.main.ticket.presenter.OrderConfigPresenter;
import com.melreto.social.main.ticket.views.IOrderConfigView;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfigActivity extends BaseActivityEx implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IOrderConfigView {
    @InjectView(id = R.id.layout_shipping)
    private View layoutShipping;
    @InjectView(id = R.id.img_perform_cover)
    private ImageView imgCover;
    @InjectView(id = R.id.tv_total_price)
    private TextView tvTotalPrice;
    @InjectView(id = R.id.tv_pick_time)
    private TextView tvPickTime;
    @InjectView(id = R.id.tv_pick_location)
    private TextView tvPickLocation;
    @InjectView(id = R.id.tv_pick_desc)
    private TextView tvPickDesc;
    @InjectView(id = R.id.layout_paper_ticket)
    private View layoutPaperTicket;
    @InjectView(id = R.id.layout_pick_info)
    private View layoutOnlyPick;
    @InjectView(id = R.id.layout_add_address)
    private View layoutAddAddress;
    @InjectView(id = R.id.rbtn_express)
    private RadioButton rbtnExpress;
    @InjectView(id = R.id.rbtn_pick_up)
    private RadioButton rbtnPickUp;
    @InjectView(id = R.id.layout_electric)
    private View layoutElectricTicket;
    @InjectView(id = R.id.layout_selected_address)
    private View layoutSelectAddress;
    @InjectView(id = R.id.tv_submit)
    private TextView tvSubmit;
    @InjectView(id = R.id.layout_coupons)
    private View layoutCoupons;
    @InjectView(id = R.id.tv_perform_title)
    private TextView tvPerformTitle;
    @InjectView(id = R.id.tv_perform_time)
    private TextView tvPerformTime;
    @InjectView(id = R.id.tv_perform_price)
    private TextView tvPerformPrice;
    @InjectView(id = R.id.tv_perform_address)
    private TextView tvPerformAddress;
    @InjectView(id = R.id.tv_coupon)
    private TextView tvConponPrice;
    @InjectView(id = R.id.tv_shipping)
    private TextView tvShipping;
    @InjectView(id = R.id.layout_pick_up)
    private View layoutPickUp;
    @InjectView(id = R.id.layout_address)
    private View layoutAddress;
    @InjectView(id = R.id.tv_receiver)
    private TextView tvAddressReveiver;
    @InjectView(id = R.id.tv_address)
    private TextView tvMyAddress;
    @InjectView(id = R.id.tv_default)
    private TextView tvIsDefault;
    @InjectView(id = R.id.tv_need_pay)
    private TextView tvNeedPay;
    @InjectView(id = R.id.et_receiver_mobile)
    private EditText etReceiverMobile;
    @InjectView(id = R.id.et_receiver)
    private EditText etReceiverName;


    private OrderConfigPresenter mPresenter;
    private String ticketSeason;
    private int performId;
    /**
     * A JSON array of objects with ticketId, price and num, parsed from the tickets extra.
     */
    private JSONArray ticketsJson;
    private OrderConfigInfo orderConfigInfo;
    /**
     * Replaced by the server value in initViewData and used by initType, initNeedPay and
     * handleSubmit.
     */
    private int type = 1;//1-纸质票，2-电子票
    private AddressInfo addressInfo;
    private CouponInfo couponInfo;
    /**
     * Changed only by onCheckedChanged when a radio button becomes checked.
     */
    private int expressMethod = 1;//1-快递，2-上门自取
    /**
     * totalPrice, needPay, shipping and couponDiscount are whole numbers in the same price unit
     * that is appended to them for display.
     */
    private int totalPrice;//总价
    private String performPriceStr;//演出详情字符串
    private int needPay;//需要支付的费用
    private int shipping;//运费
    private int couponDiscount;//优惠券抵扣
    /**
     * Lets initCoupons tell the first null coupon result apart from later ones.
     */
    private boolean firstInitCoupon = true;
    /**
     * JSON array text of the ticket ids, sent when querying coupons.
     */
    private String ticketIds;//购票的id们


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_config);
        // Registered here and unregistered in onDestroy. While the activity exists it receives
        // AddressInfo and SelectCoupousEvent posts on the main thread.
        EventBus.getDefault().register(this);
        // Must run before initView, because initTotalPrice and getOrderConfigInfo read ticketsJson
        // and performId.
        getIntentData();
        initView();
    }

    /**
     * 启动OrderConfigActivity
     * @param context
     * @param performId
     * @param tickets
     * @param ticketSeason
     */
    public static void startOrderConfig(Context context, int performId, String tickets, String ticketSeason) {
        // tickets is expected to be JSON array text whose items have ticketId, price and num.
        // ticketSeason is shown as display text after a prefix.
        Intent intent = new Intent(context, OrderConfigActivity.class);
        intent.putExtra("performId",performId);
        intent.putExtra("tickets",tickets);
        intent.putExtra("ticketSeason",ticketSeason);
        context.startActivity(intent);
    }

    /**
     * 获取Intent传过来的值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        ticketSeason=intent.getStringExtra("ticketSeason");
        performId = intent.getIntExtra("performId", 0);
        String jsonStr = intent.getStringExtra("tickets");
        try {
            // If parsing fails, the exception is only printed and ticketsJson stays as it was.
            ticketsJson = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.perform_order_config_title);
        // Runs before the config request, so totalPrice and ticketIds are ready when initViewData
        // asks for coupons.
        initTotalPrice();
        // The result comes back through onGetOrderConfigSuccess or onGetOrderConfigFailed.
        mPresenter.getOrderConfigInfo(performId, ticketsJson);
        initDefault();
        rbtnExpress.setOnCheckedChangeListener(this);
        rbtnPickUp.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化默认值
     */
    private void initDefault() {
        // Placeholder texts shown until the shipping and coupon results arrive.
        tvShipping.setText("0" + getString(R.string.perform_ticket_price_unit));
        tvConponPrice.setText("- " + "0" + getString(R.string.perform_ticket_price_unit));
    }

    /**
     * 初始化总价
     */
    private void initTotalPrice() {
        try {
            performPriceStr = "";
            JSONArray idArray = new JSONArray();
            for (int i = 0; i < ticketsJson.length(); i++) {
                JSONObject object = ticketsJson.getJSONObject(i);
                // With tickets {price 180, num 2} and {price 280, num 1}, totalPrice becomes 360 +
                // 280 = 640. performPriceStr becomes two lines: 180 with the price unit, "x2",
                // then the ticket unit, followed by the same for 280 x1. Only the last line has no
                // trailing newline.
                totalPrice += object.getInt("num") * object.getInt("price");
                performPriceStr += (object.getInt("price") + getString(R.string.perform_ticket_price_unit) + "x" + object.getInt("num") + getString(R.string.perform_ticket_unit) + (i == ticketsJson.length() - 1 ? "" : "\n"));
                idArray.put(object.getString("ticketId"));
            }
            // At this point orderConfigInfo is still null, so initNeedPay skips shipping and shows
            // totalPrice with no coupon applied.
            needPay=totalPrice;
            initNeedPay();
            ticketIds = idArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new OrderConfigPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetOrderConfigSuccess(OrderConfigInfo orderConfigInfo) {
        this.orderConfigInfo = orderConfigInfo;
        // Drives the rest of the setup. Listeners are attached only here, so the address, coupon
        // and submit taps do nothing until the config has loaded.
        initViewData();
    }


    @Override
    public void onGetOrderConfigFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetDefaultAddressSuccess(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
        // A null address is allowed and switches the screen to the add-address entry.
        onAddressInit();
    }


    @Override
    public void onGetDefaultAddressFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetUsefulCouponsSuccess(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
        initCoupons();
    }

    @Override
    public void onGetUsefulCouponsFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onSubmitOrderSuccess(OrderConfigReturnInfo orderConfigReturnInfo) {
        // A zero order amount is paid directly through payFreeOrder, whose success callback then
        // closes the screen. Otherwise the screen closes, CreateOrderSuccessEvent is posted and
        // the payment screen opens.
        if(orderConfigReturnInfo.getOrderMoney()==0){
            mPresenter.payFreeOrder(orderConfigReturnInfo.getOrdersId());
        }else{
            finish();
            EventBus.getDefault().post(new CreateOrderSuccessEvent());
            OrderToPayActivity.startOrderToPay(mContext, orderConfigReturnInfo.getOrdersId());
        }
    }
    @Override
    public void onSubmitOrderFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetShippingSuccess(int shipping) {
        this.shipping = shipping;
        // Refreshes the shipping text and, through initShipping, the amount due.
        initShipping();
    }

    @Override
    public void onGetShippingFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onPayFreeOrderFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onPayFreeOrderSuccess(int orderId) {
        finish();
        // Same finish and event as a paid order, but the order detail opens with true instead of
        // the payment screen.
        EventBus.getDefault().post(new CreateOrderSuccessEvent());
        ActivityUtils.startOrDerDetail(mContext,orderId,true);
    }

    /**
     * 初始化相关数据
     */
    private void initViewData() {
        type = orderConfigInfo.getType();
        // initType runs before initPerformData. For paper tickets its initExpressMerhod call
        // already needs orderConfigInfo, which was set just before.
        initType();
        initPerformData();
        if (type == 1)//纸质票
            mPresenter.getDefaultAddress();
        // Sends the ticket total before any coupon, worked out in initTotalPrice.
        mPresenter.getUsefulCoupons(performId, totalPrice, ticketIds);
        initListener();
    }

    private void initListener() {
        layoutAddAddress.setOnClickListener(this);
        layoutSelectAddress.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        layoutCoupons.setOnClickListener(this);
        tvPerformAddress.setOnClickListener(this);
    }

    /**
     * 初始化购买的演出
     */
    private void initPerformData() {
        tvTotalPrice.setText(totalPrice + getString(R.string.perform_ticket_price_unit));
        tvPickTime.setText(orderConfigInfo.getTakeTime());
        tvPickLocation.setText(orderConfigInfo.getTakeAddress());
        tvPickDesc.setText(orderConfigInfo.getTakeDesc());
        tvPerformTitle.setText(orderConfigInfo.getName());
        GlideConfigInfo glideConfigInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT);
        glideConfigInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
        GlideImgManager.loadImage(mContext, orderConfigInfo.getCoverPicture(), imgCover, glideConfigInfo);
        // The time line is the prefix string followed by ticketSeason from the Intent.
        tvPerformTime.setText(getString(R.string.perform_order_config_time_front) + ticketSeason);
        tvPerformPrice.setText(performPriceStr);
        tvPerformAddress.setText(orderConfigInfo.getPlace() + "\n" + orderConfigInfo.getAddress());
        // Checking a radio button here fires onCheckedChanged, which may change expressMethod and
        // the delivery layouts.
        initShippingMethod();
    }

    /**
     * 初始化类型-纸质票，或是电子票
     */
    private void initType() {
        if (type == 1) {
            layoutPaperTicket.setVisibility(View.VISIBLE);
            layoutElectricTicket.setVisibility(View.GONE);
            //默认显示快递
            initExpressMerhod();
        } else if (type == 2) {
            layoutPaperTicket.setVisibility(View.GONE);
            layoutElectricTicket.setVisibility(View.VISIBLE);
            layoutPickUp.setVisibility(View.VISIBLE);
            layoutOnlyPick.setVisibility(View.GONE);
            layoutAddress.setVisibility(View.GONE);
            layoutShipping.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化配送方式
     */
    private void initShippingMethod() {
        String shippingMethod = orderConfigInfo.getShippingMethod();
        // Express is visible for "0" or "1" and pick-up only for "2". Express is checked when it
        // is visible, otherwise pick-up is checked, and the listener sets expressMethod.
        if (shippingMethod.contains("0")) {
            rbtnExpress.setVisibility(View.VISIBLE);
            rbtnExpress.setChecked(true);
            rbtnPickUp.setVisibility(shippingMethod.contains("2") ? View.VISIBLE : View.GONE);
        } else if (shippingMethod.contains("1")) {
            rbtnExpress.setVisibility(View.VISIBLE);
            rbtnExpress.setChecked(true);
            rbtnPickUp.setVisibility(shippingMethod.contains("2") ? View.VISIBLE : View.GONE);
        } else {
            rbtnExpress.setVisibility(View.GONE);
            rbtnPickUp.setVisibility(shippingMethod.contains("2") ? View.VISIBLE : View.GONE);
            rbtnPickUp.setChecked(true);
        }
    }

    /**
     * 初始化选中的地址
     */
    private void initSelectedAddress() {
        tvAddressReveiver.setText(addressInfo.getReceiver() + "   " + addressInfo.getMobile());
        tvMyAddress.setText(addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getCountry() + addressInfo.getAddress());
        // A getIsDefault value of 1 shows the default label; any other value shows nothing.
        tvIsDefault.setText(addressInfo.getIsDefault()==1?getString(R.string.address_default):"");
    }

    /**
     * 展示快递或者是上门自取
     */
    private void initExpressMerhod() {
        // Paper tickets only. Express shows the address and shipping rows, and pick-up shows the
        // pick-up rows instead. Any other value changes no visibility.
        if (expressMethod == 1) {
            layoutAddress.setVisibility(View.VISIBLE);
            layoutPickUp.setVisibility(View.GONE);
            layoutShipping.setVisibility(View.VISIBLE);
        } else if (expressMethod == 2) {
            layoutAddress.setVisibility(View.GONE);
            layoutPickUp.setVisibility(View.VISIBLE);
            layoutOnlyPick.setVisibility(View.VISIBLE);
            layoutShipping.setVisibility(View.GONE);
        }
        // Always recomputes shipping text and amount due, so a change of delivery method updates
        // the total.
        initShipping();
    }

    /**
     * 初始化运费
     */
    private void initShipping() {
        if (expressMethod == 1) {
           // A config whose shipping method contains "0" shows the no-shipping text even when an
           // address is set. If orderConfigInfo is still null, the check moves on to the address.
           if(orderConfigInfo!=null&&orderConfigInfo.getShippingMethod().contains("0")){
               tvShipping.setText(R.string.perform_order_config_no_shipping);
           }else if(addressInfo==null){
               tvShipping.setText("");
           }else{
               // A fetched shipping of 0 shows the no-shipping text; any other value shows the
               // amount with the unit. Under pick-up the text is left as it is, because its row is
               // hidden.
               tvShipping.setText(shipping == 0 ? getString(R.string.perform_order_config_no_shipping) : shipping + getString(R.string.perform_ticket_price_unit));
           }
        }
        initNeedPay();
    }

    /**
     * 初始化优惠券金额
     */
    private void initCoupons() {
        if (couponInfo == null) {
            // The first null coupon result shows one hint, and later nulls, such as an empty
            // selection event, show the other. couponDiscount is reset to 0 in both cases.
            tvConponPrice.setText(firstInitCoupon ? R.string.perform_order_config_no_coupons_hint : R.string.perform_order_config_donot_use_coupons_hint);
            firstInitCoupon = false;
            couponDiscount = 0;
            initNeedPay();
        } else {
            // The discount is stored before initNeedPay runs, because initNeedPay subtracts it
            // from totalPrice.
            couponDiscount = couponInfo.getDiscount();
            tvConponPrice.setText("- " + couponDiscount + getString(R.string.perform_ticket_price_unit));
            initNeedPay();
            firstInitCoupon = false;
        }
    }

    /**
     * 初始化获取到的地址
     */
    private void onAddressInit() {
        // Handles both the default-address result and an address chosen elsewhere. A non-null
        // address also requests shipping by its province, and the answer arrives in
        // onGetShippingSuccess.
        if (addressInfo == null) {
            layoutAddAddress.setVisibility(View.VISIBLE);
            layoutSelectAddress.setVisibility(View.GONE);
        } else {
            layoutAddAddress.setVisibility(View.GONE);
            layoutSelectAddress.setVisibility(View.VISIBLE);
            initSelectedAddress();
            mPresenter.getShipping(performId, addressInfo.getProvince());
        }
    }

    /**
     * 获取到的支付的总共的金额
     */
    private void initNeedPay(){
            // The discount is capped at the ticket total. For example, totalPrice 640 with
            // discount 700 gives -60, which is clamped to 0. With shipping 15 added, needPay is
            // 15.
            int tempNeepPayWithoutShipping=(totalPrice-couponDiscount);
            if(tempNeepPayWithoutShipping<0)
                tempNeepPayWithoutShipping=0;
        // Shipping is added only for paper tickets sent by express whose shipping method contains
        // "1". While orderConfigInfo is null, shipping is never added.
        if(type==1&&expressMethod==1&&orderConfigInfo!=null&&(orderConfigInfo.getShippingMethod().contains("1"))){
            needPay=shipping+tempNeepPayWithoutShipping;
        }else {
            needPay=tempNeepPayWithoutShipping;
        }
        // Shown as the bare number, without the price unit used elsewhere.
        tvNeedPay.setText(""+needPay);
    }

    /**
     * 从选择地址界面反馈，选中了一个地址,
     * (传过来的)
     *
     * @param addressInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAddressEvent(AddressInfo addressInfo) {
        // Replaces the current address and refreshes the address rows and shipping, just like the
        // default-address result.
        this.addressInfo = addressInfo;
        onAddressInit();
    }

    /**
     * 从优惠券界面反馈，选中了一个优惠券
     *
     * @param selectCoupousEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCouponEvent(SelectCoupousEvent selectCoupousEvent) {
        // The event may carry a null coupon, which initCoupons treats as using no coupon.
        this.couponInfo = selectCoupousEvent.getCouponInfo();
        initCoupons();
    }


    /****************************************** onClick Method *************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交订单
                handleSubmit();
                break;
            case R.id.layout_add_address://新增地址
            case R.id.layout_selected_address://已有地址
                // Both the add and the select rows open the address list with isFromOrderConfig
                // set. The chosen address returns through onSelectAddressEvent.
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("isFromOrderConfig",true);
                startActivity(intent);
                break;
            case R.id.layout_coupons:
                // Passes the same total and ticket ids as the coupon request. A chosen coupon
                // returns through onSelectCouponEvent.
                CouponsListActivity.startCouponsListActivity(mContext,true,performId,totalPrice,ticketIds);
                break;
                }
    }

    /**
     * 提交订单操作
     */
    private void handleSubmit() {
        String tempName = null;
        String tempMobile = null;
        String tempAddressId = null;
        int tempCouponsId;
        if (couponInfo == null) {
            // -1 is sent when no coupon is selected.
            tempCouponsId = -1;
        } else {
            tempCouponsId = couponInfo.getId();
        }
        // Paper tickets by express must have an address and send only its id, leaving name and
        // mobile null. Every other case sends a typed name and mobile and a null address id.
        if (type == 1 && expressMethod == 1) {
            if (addressInfo == null) {
                ToastTool.showShort(mContext, R.string.perform_order_config_hint_address_null);
                return;
            }
            tempAddressId = String.valueOf(addressInfo.getAddressId());
        } else {
            // The inputs are trimmed first, so an entry of only spaces fails the empty check.
            tempName = etReceiverName.getText().toString().trim();
            tempMobile = etReceiverMobile.getText().toString().trim();
            if (tempName.isEmpty()) {
                ToastTool.showShort(mContext, R.string.perform_order_config_hint_name_null);
                return;
            }
            if (tempMobile.isEmpty()) {
                ToastTool.showShort(mContext, R.string.perform_order_config_hint_phone_null);
                return;
            }
            if (!BasicTool.isCellphone(tempMobile)) {
                ToastTool.showShort(mContext, R.string.perform_order_config_hint_format_wrong);
                return;
            }
        }
        // expressMethod is sent even for electronic tickets, where it keeps whatever value it last
        // had.
        mPresenter.submitOrder(performId, tempAddressId, expressMethod, tempName, tempMobile, ticketsJson, tempCouponsId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other radio button also fires this listener, and that call is ignored.
        // Only the newly checked button sets expressMethod and refreshes the layout and totals.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_express) {
                expressMethod = 1;
            } else if (buttonView.getId() == R.id.rbtn_pick_up) {
                expressMethod = 2;
            }
            initExpressMerhod();
        }
    }
}
