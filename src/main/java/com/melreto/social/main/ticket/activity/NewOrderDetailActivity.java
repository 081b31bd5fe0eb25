/*
 * Shows the detail screen for one ticket order. onCreate reads the order id from the intent and
 * asks the presenter for the order. The presenter's success callbacks store the result, and
 * constructOrderDetailInfo then rebuilds the screen. That method fills the fixed header views and
 * refills mDataList with OrderDetailShowBean rows, which OrderDetailAdapter renders after
 * notifyDataSetChanged. For unpaid orders, a CountDownRunnable posted on SingleHandler reposts
 * itself every second until the remaining time runs out, and stopCountDown removes it. The QR code
 * callback rebuilds from the stored mOrderDetailInfo, so the detail result has to arrive before
 * the QR list does.
 */
package com.melreto.social.main.ticket.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.customview.MelreToTitleBar;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ticket.adapter.OrderDetailAdapter;
import com.melreto.social.main.ticket.beans.NewOrderDetailInfo;
import com.melreto.social.main.ticket.beans.OrderDetailShowBean;
import com.melreto.social.main.ticket.beans.TicketQrCodeInfo;
import com.melreto.social.main.ticket.presenter.OrderDetailPresenter;
import com.melreto.social.main.ticket.views.INewOrderDetailView;
import com.melreto.social.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Order status codes are matched against orderInfo.getNowStatus() in showStatus and
 * constructOrderDetailInfo. The unpaid code starts the countdown and shows the pay button, and the
 * done code lets QR code rows appear for electronic tickets.
 */
public class NewOrderDetailActivity extends BaseActivityEx implements INewOrderDetailView {
    /**
     * 已取消
     */
    private static final int ORDER_TYPE_CANCEL = 0;
    /**
     * 待付款
     */
    private static final int ORDER_TYPE_UNPAID = 10;
    /**
     * 待收货
     */
    private static final int ORDER_TYPE_UNRECEIVED = 30;
    /**
     * 订单完成
     */
    public static final int ORDER_TYPE_DONE = 200;
    
    /**
     * 退款中
     */
    private static final int ORDER_TYPE_REFUNDING = 700;
    /**
     * 退款成功
     */
    private static final int ORDER_TYPE_REFUND_SUCCEED = 720;
    /**
     * 退款失败
     */
    private static final int ORDER_TYPE_REFUND_FAILED = 770;

    /**
     * Values of orderInfo.getTicketType(). Type 1 gets delivery or pickup rows chosen by shipping
     * method, plus a postage row for express. Type 2 gets receiver and phone rows plus QR code
     * rows. Any other value gets neither section, only the price and order info sections.
     */
    public static final int TICKET_TYPE_NORMAL = 1;
    public static final int TICKET_TYPE_ECLECTRIC = 2;
    
    @InjectView(id = R.id.title_bar)
    private MelreToTitleBar title_bar;
    
    @InjectView(id = R.id.recycler_veiw)
    private RecyclerView recycler_veiw;
    
    /**
     * 底部客服
     */
    @InjectView(id = R.id.contact_customer_service)
    private View contact_customer_service;
    
    /**
     * 顶部order_status信息
     */
    @InjectView(id = R.id.tv_order_status)
    private TextView tv_order_status;
    /**
     * 支付提示
     */
    @InjectView(id = R.id.tv_order_status_desp)
    private TextView tv_order_status_desp;
    /**
     * 倒计时区域
     */
    @InjectView(id = R.id.count_down_area)
    private View count_down_area;
    /**
     * 倒计时-分钟
     */
    @InjectView(id = R.id.tv_count_down_minites)
    private TextView tv_count_down_minites;
    /**
     * Seconds half of the countdown display. It is filled with countDownSeconds % 60 by
     * CountDownRunnable, and the minutes view gets the quotient.
     */
    @InjectView(id = R.id.tv_count_down_second)
    private TextView tv_count_down_second;
    
    /**
     * 立即支付按钮
     */
    @InjectView(id = R.id.btn_pay_order)
    private Button btn_pay_order;
    
    /**
     * item上显示的订单信息
     */
    @InjectView(id = R.id.iv_order_cover)
    private ImageView iv_order_cover;
    /**
     * These header views are written directly in constructOrderDetailInfo and are not part of the
     * recycler rows.
     */
    @InjectView(id = R.id.tv_name)
    private TextView tv_name;
    @InjectView(id = R.id.tv_time)
    private TextView tv_time;
    @InjectView(id = R.id.tv_address)
    private TextView tv_address;
    /**
     * Shows one price and quantity line per OrderDetail from formatPriceVsNumber. That method
     * returns null for an empty list, and TextView shows null as empty text.
     */
    @InjectView(id = R.id.price_vs_number)
    private TextView price_vs_number;
    
    /**
     * Created only in getPresenter. onCreate calls mPresenter.getOrderDetail directly, so
     * getPresenter must have run before that point.
     */
    private OrderDetailPresenter mPresenter;
    private OrderDetailAdapter mAdapter;
    /**
     * The one countdown currently posted. startCountDown replaces it, and stopCountDown removes it
     * from SingleHandler.
     */
    private CountDownRunnable mCountDownRunnable;
    
    /**
     * Latest order detail, null until the first success callback. The pay button, the customer
     * service dialog and the QR code callback read it when they run, not when they are set up.
     */
    private NewOrderDetailInfo mOrderDetailInfo;
    /**
     * Filled only by onRetrieveQrCodeListSucceed. Its entries become rows only for electronic
     * tickets in the done status.
     */
    private List<TicketQrCodeInfo> mQrCodeList = new ArrayList<>();
    /**
     * Handed to OrderDetailAdapter once in onCreate. After that it is only cleared and refilled in
     * place, so the adapter and this activity keep working on the same list object.
     */
    private List<OrderDetailShowBean> mDataList = new ArrayList<>();
    
    /**
     * Set from the returnToList intent extra. When true, back navigation goes to NewOrderActivity
     * instead of simply closing this screen.
     */
    private boolean mReturnToList = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_detail);
        
        // A missing extra gives -1, which is passed to the presenter unchanged.
        int orderId = getIntent().getIntExtra("orderId", -1);
        mReturnToList = getIntent().getBooleanExtra("returnToList", false);
        
        // The request is sent before the adapter exists. constructOrderDetailInfo calls
        // mAdapter.notifyDataSetChanged, so results must be delivered after onCreate has set the
        // adapter.
        mPresenter.getOrderDetail(orderId);
        // 初始化详情列表
        recycler_veiw.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        
        mAdapter = new OrderDetailAdapter(this, mDataList);
        
        recycler_veiw.setAdapter(mAdapter);
        // Routing the title bar's back button through onBackPressed makes the bar and the system
        // back key take the same NewOrderActivity path.
        if (mReturnToList) {
            title_bar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        
    }
    /**
     * With mReturnToList, this opens NewOrderActivity with returnToMainpage set to true and
     * finishes this screen. Otherwise it falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (mReturnToList) {
            Intent in = new Intent(this, com.melreto.social.main.ticket.activity.NewOrderActivity.class);
            in.putExtra("returnToMainpage", true);
            startActivity(in);
            finish(); 
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Does nothing until the order detail has loaded. It then shows a dialog with the service
     * phone from the detail. Tapping the number asks for CALL_PHONE through applyPermission and
     * places an ACTION_CALL to "tel:" plus that number.
     */
    private void customService() {
        if (mOrderDetailInfo != null) {
            final AlertDialog dialog =
                    new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_service, null);
            TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone_num);
            final String phone = mOrderDetailInfo.getServiceTel();
            tvPhone.setText(String.format(getString(R.string.cs_telephone_text), phone));
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyPermission(Manifest.permission.CALL_PHONE,
                                    new BaseAppCompatActivity.PermissionTask() {
                                        @Override
                                        public void operate() {
                                            Intent intent =
                                                    new Intent(Intent.ACTION_CALL, Uri
                                                            .parse("tel:" + phone));
                                            startActivity(intent);
                                        }
                                    });
                }
            });
            dialog.show();
            // The custom view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace a view set earlier.
            dialog.setContentView(view);
        }
    }
    /**
     * Rebuilds the whole screen from one detail object, and runs again on every detail or QR
     * result. Clearing mDataList first stops repeated calls from duplicating rows. The rows are
     * added in four groups: delivery or ticket info, QR codes, price breakdown, then order number
     * and times.
     */
    private void constructOrderDetailInfo(NewOrderDetailInfo orderDetailInfo) {
        
        mDataList.clear();
        final NewOrderDetailInfo.OrderInfo orderInfo = orderDetailInfo.getOrderInfo();
        // showStatus starts the countdown for unpaid orders, so each rebuild restarts it from
        // getRemainingTime. startCountDown stops the previous runnable first, so only one stays
        // active.
        showStatus(orderDetailInfo);
        // 立即支付按钮
        if (orderInfo.getNowStatus() == ORDER_TYPE_UNPAID) {
            btn_pay_order.setVisibility(View.VISIBLE);
            btn_pay_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time rather than the method's argument, so the
                    // button always pays the most recently stored order.
                    if (mOrderDetailInfo  != null) {
                     // 待付款状态启动待付款页面
                        ActivityUtils.startOrderToPay(NewOrderDetailActivity.this,
                                mOrderDetailInfo.getOrderInfo().getOrderId());
                    }
                }
            });
        } else {
            btn_pay_order.setVisibility(View.GONE);
        }
        
        // Set again on each rebuild, which replaces the previous listener rather than adding
        // another one.
        contact_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customService();
            }
        });
        
        // 订单基本信息
        GlideConfigInfo configInfo =
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT_ROUND, 5);
        configInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
        GlideImgManager.loadImage(this, orderInfo.getCoverPicture(), iv_order_cover, configInfo);
        
        tv_name.setText(orderInfo.getEntityName());
        tv_time.setText(String.format(getString(R.string.order_time), orderInfo.getGroupTag()));
        // The place name and its address are joined with a newline, so both show inside the single
        // order_place_name format argument.
        tv_address.setText(String.format(getString(R.string.order_place_name),
                                         orderInfo.getPlace() + "\n" + orderInfo.getPlaceAddress()));
        
        price_vs_number.setText(formatPriceVsNumber(orderDetailInfo));
        // 订单的基本信息 -- end
        
        // 纸质票--订单信息
        if (orderInfo.getTicketType() == TICKET_TYPE_NORMAL) {
            // Shipping method 0 or 1 is treated as express delivery, and 2 as pickup. Other values
            // add no delivery rows.
            if (orderInfo.getShippingMethod() == 1 || orderInfo.getShippingMethod() == 0) {
                // 快递
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_deliver_info,
                                                       13,
                                                       R.color.color_b2b2b2,
                                                       getString(R.string.order_ticket_deliver_express),
                                                       13,
                                                       R.color.theme_yellow_new,
                                                       true));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_receiver,
                                                       orderInfo.getReceiver() + "    "
                                                               + orderInfo.getMobile(),
                                                       false));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_receiver_address,
                                                       orderInfo.getAddress(),true));
                // 物流
                if (orderInfo.getNowStatus() == ORDER_TYPE_UNRECEIVED) {
                    String text = getString(R.string.no_shipping_info);
                    if (!TextUtils.isEmpty(orderInfo.getShippingSn())) {
                        text = orderInfo.getShippingCompanyName() + "  "
                                + orderInfo.getShippingSn();
                        OrderDetailShowBean bean =
                                createOrderDetalShowBean(R.string.performance_order_detail_deliver_info,
                                                         text,
                                                         true);
                        bean.setHasMoreInfo(true);
                        bean.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 查看物流
                                BaseH5Activity.startWeb(NewOrderDetailActivity.this,
                                                        12,
                                                        String.valueOf(orderInfo.getOrderId()));
                            }
                        });
                        mDataList.add(bean);
                    } else {
                        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_deliver_info,
                                                               text,
                                                               true));
                    }
                }
            } else if (orderInfo.getShippingMethod() == 2) {
                // 自提
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_deliver_info,
                                                       13,
                                                       R.color.color_b2b2b2,
                                                       getString(R.string.order_ticket_no_deliver),
                                                       13,
                                                       R.color.theme_yellow_new,
                                                       true));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_time,
                                                       orderInfo.getTakeTime(),
                                                       false));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_addr,
                                                       orderInfo.getTakeAddress(),
                                                       false));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_desp,
                                                       orderInfo.getTakeDesc(),
                                                       false));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_receiver,
                                                       orderInfo.getReceiver(),
                                                       false));
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_phone,
                                                       orderInfo.getMobile(),true));
            }
        } else if (orderInfo.getTicketType() == TICKET_TYPE_ECLECTRIC) {
            // 电子票--订单信息
            mDataList.add(createOrderDetalShowBean(R.string.electric_tickets,
                                                   13,
                                                   R.color.theme_yellow_new,
                                                   null,
                                                   12,
                                                   R.color.theme_yellow_new,
                                                   true));
            mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_receiver,
                                                   15,
                                                   R.color.common_dark_text_color_new,
                                                   orderInfo.getReceiver(),
                                                   15,
                                                   R.color.color_b2b2b2,
                                                   false));
            mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_phone,
                                                   15,
                                                   R.color.common_dark_text_color_new,
                                                   orderInfo.getMobile(),
                                                   15,
                                                   R.color.color_b2b2b2,
                                                   true));
            // 显示二维码
            if (orderInfo.getNowStatus() == ORDER_TYPE_DONE && !mQrCodeList.isEmpty()) {
                for (int i = 0; i < mQrCodeList.size(); i++) {
                    OrderDetailShowBean bean = new OrderDetailShowBean();
                    bean.setViewType(2);
                    bean.setmQrCodeInfo(mQrCodeList.get(i));
                    mDataList.add(bean);
                }
            }
        }
        // 订单支付价格信息
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_text,
                                               13,
                                               R.color.color_b2b2b2,
                                               null,
                                               0,
                                               0,
                                               true));
        // The total price is turned into a string with String.valueOf and then put into the
        // format_price pattern, like the other money rows.
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_price,
                                               formatPrice(String.valueOf(orderInfo.get_totalPrice())),
                                               false));
        // 纸质票快递时显示运费
        if (orderInfo.getTicketType() == TICKET_TYPE_NORMAL) {
            // Postage is listed only for paper tickets with express shipping, the same 0 or 1 test
            // used for the delivery rows.
            if ((orderInfo.getShippingMethod() == 1 || orderInfo.getShippingMethod() == 0)) {
                mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_deliver_fess,
                                                       formatPrice(orderInfo.getPostage()),
                                                       false));
            }
        }
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_discount,
                                               formatPrice(orderInfo.getCouponsMoney()),
                                               false));
        // The amount actually paid closes the price section with the divider flag. It is the only
        // value here drawn at size 18.
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_real_price,
                                               0,
                                               0,
                                               formatPrice(orderInfo.getOrderMoney()),
                                               18,
                                               R.color.theme_yellow_new,true));
        // 订单基本信息
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_info,
                                               13,
                                               R.color.color_b2b2b2,
                                               null,
                                               0,
                                               0,
                                               true));
        mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_no, orderInfo.getOrderSn(),false));
        // A pay time above 0 means the order was paid. Create time then has no divider and pay
        // time closes the section. Otherwise create time is the last row and carries the divider.
        if (orderInfo.getPayTime() > 0) {
            mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_create_time,
                                                   formatTime(orderInfo.getCreateTime()),
                                                   false));
            String payTime = formatTime(orderInfo.getPayTime());
            mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_pay_time,
                                                   payTime, true));
        } else {
            mDataList.add(createOrderDetalShowBean(R.string.performance_order_detail_create_time,
                                                   formatTime(orderInfo.getCreateTime()),
                                                   true));
        }
        // One full refresh after the list is rebuilt, since row positions can change between
        // builds.
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Posts the new runnable immediately, so its first run shows the full remaining value. For
     * example, 900 seconds first shows 15 and 0 and then counts down.
     */
    private void startCountDown(long countDown) {
        stopCountDown();
        mCountDownRunnable = new CountDownRunnable(countDown);
        SingleHandler.getsInstance().post(mCountDownRunnable);
    }
    
    /**
     * Removes the pending post of the current runnable. The field keeps the stale reference until
     * startCountDown replaces it.
     */
    private void stopCountDown() {
        if (mCountDownRunnable != null) {
            SingleHandler.getsInstance().removeCallbacks(mCountDownRunnable);
        }
    }
    
    /**
     * Sets the header for the current status, switching between the status text, its description
     * and the countdown area. Status values not listed leave tv_order_status unchanged, and only
     * hide the countdown and description.
     */
    private void showStatus(NewOrderDetailInfo info) {
        switch (info.getOrderInfo().getNowStatus()) {
            case ORDER_TYPE_CANCEL: {
                tv_order_status.setVisibility(View.VISIBLE);
                count_down_area.setVisibility(View.GONE);
                tv_order_status.setText(R.string.order_status_has_been_canceld);

                tv_order_status_desp.setVisibility(View.VISIBLE);
                tv_order_status_desp.setText(R.string.order_status_close);
                
            }
                break;
            // For unpaid orders the countdown area replaces the status text. When the runnable
            // reaches zero, it switches the header back to the canceled state itself.
            case ORDER_TYPE_UNPAID: {
                startCountDown(info.getOrderInfo().getRemainingTime());
                count_down_area.setVisibility(View.VISIBLE);
                tv_order_status.setVisibility(View.GONE);

                tv_order_status.setText(R.string.order_status_unpaid);
                tv_order_status_desp.setText(R.string.pay_tips);
                tv_order_status_desp.setVisibility(View.VISIBLE);
            }
                break;
            case ORDER_TYPE_UNRECEIVED: {
                count_down_area.setVisibility(View.GONE);
                tv_order_status.setVisibility(View.VISIBLE);
                tv_order_status_desp.setVisibility(View.GONE);
                
                tv_order_status.setText(R.string.order_status_unreceived);
            }
                break;
            // The done state also colours the status text theme yellow. No other case resets this
            // colour.
            case ORDER_TYPE_DONE: {
                tv_order_status.setVisibility(View.VISIBLE);
                count_down_area.setVisibility(View.GONE);
                tv_order_status_desp.setVisibility(View.GONE);
                
                tv_order_status.setText(R.string.order_status_succeed);
                tv_order_status.setTextColor(getResources().getColor(R.color.theme_yellow_new));
            }
                break;
        
            case ORDER_TYPE_REFUNDING:{
                tv_order_status.setVisibility(View.VISIBLE);
                count_down_area.setVisibility(View.GONE);
                tv_order_status_desp.setVisibility(View.GONE);
                
                tv_order_status.setText(R.string.order_status_refunding);
            }
                break;
            case ORDER_TYPE_REFUND_SUCCEED:{
                tv_order_status.setVisibility(View.VISIBLE);
                count_down_area.setVisibility(View.GONE);
                tv_order_status_desp.setVisibility(View.GONE);

                tv_order_status_desp.setText(R.string.order_status_close);
                tv_order_status.setText(R.string.order_status_refunding_succeed);
            }
                break;
            case ORDER_TYPE_REFUND_FAILED:{
                tv_order_status.setVisibility(View.VISIBLE);
                count_down_area.setVisibility(View.GONE);
                tv_order_status_desp.setVisibility(View.GONE);
                
                tv_order_status.setText(R.string.order_status_refunding_failed);
            }
                break;
            default:
                count_down_area.setVisibility(View.GONE);
                tv_order_status_desp.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Puts an already formatted amount string into the format_price resource. Callers pass strings
     * from the order info, or String.valueOf of the total.
     */
    private String formatPrice(String price) {
        return String.format(getString(R.string.format_price), price);
    }
    
    /**
     * Builds one line per OrderDetail from the order_format_price_vs_number pattern with its price
     * and count. Returns null when the list is null or empty.
     */
    private String formatPriceVsNumber(NewOrderDetailInfo info) {
        String priceVsNumber = null;
        List<NewOrderDetailInfo.OrderDetail> list = info.getOrderDetail();
        if (list != null && !list.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (NewOrderDetailInfo.OrderDetail detail : list) {
                sb.append(String.format(getString(R.string.order_format_price_vs_number),
                                        detail.getPrice(),
                                        detail.getNum()));
                // indexOf gives the entry's position, and a newline is added after every entry
                // except the last. With three details, the first two get a trailing newline and
                // the third does not.
                if (list.indexOf(detail) < list.size() - 1) {
                    sb.append("\n");
                }
            }
            priceVsNumber = sb.toString();
        }
        return priceVsNumber;
    }
    
    /**
     * The order times are in seconds, and are multiplied by 1000 for Date. The result uses the
     * device's default time zone, so 0 prints as the epoch in local time.
     */
    private static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time * 1000));
    }
    
    /**
     * Builds the basic row with the three-argument overload, then sets the name and value text
     * sizes and colour resource ids. Headers use this to pass a null value with size and colour 0.
     */
    private OrderDetailShowBean createOrderDetalShowBean(int nameId,
                                                        int nameSize,
                                                        int nameColorRes,
                                                        String value,
                                                        int valueSize,
                                                        int vlaueColorRes,
                                                        boolean showDividerLine) {
        OrderDetailShowBean bean = createOrderDetalShowBean(nameId, value, showDividerLine);
        bean.setNameSize(nameSize);
        bean.setNameColor(nameColorRes);
        bean.setValueColor(vlaueColorRes);
        bean.setValueSize(valueSize);
        return bean;
    }
    
    /**
     * Resolves the name from its string resource id. The value is stored as given and may be null.
     * The flag decides whether the row draws its divider.
     */
    private OrderDetailShowBean createOrderDetalShowBean(int nameId, String value, boolean showDividerLine) {
        OrderDetailShowBean bean = new OrderDetailShowBean();
        bean.setName(getString(nameId));
        bean.setValue(value);
        bean.setShowDividerLine(showDividerLine);
        return bean;
    }

    /**
     * Creates the presenter once and returns the same instance on every later call.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new OrderDetailPresenter();
        }
        return mPresenter;
    }
    
    @Override
    protected void onDestroy() {
        // SingleHandler is a shared instance, so the countdown must be removed here. Otherwise it
        // would keep reposting and updating views after this screen is gone.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    public void onRetrieveOrderDetailSucceed(NewOrderDetailInfo detailInfo) {
        // Stored before building so that click handlers and a later QR code callback read this
        // detail.
        mOrderDetailInfo = detailInfo;
        constructOrderDetailInfo(detailInfo);
    }

    @Override
    public void onRetrieveOrderDetailFailed(int errorCode, String errMsg) {
       
       
    }

    @Override
    public void onRetrieveQrCodeListSucceed(List<TicketQrCodeInfo> qrlist) {
        // Clearing before addAll makes a repeated callback replace the codes rather than append to
        // them. The rebuild then uses the stored detail.
        mQrCodeList.clear();
        mQrCodeList.addAll(qrlist);
        constructOrderDetailInfo(mOrderDetailInfo);
    }

    @Override
    public void onRetrieveQrCodeListFailed(int errorCode, String errMsg) {
        
    }
    /**
     * Inner runnable that updates this activity's countdown views on each run. While time remains,
     * it shows unpadded minutes and seconds, decrements, and reposts itself one second later. For
     * example, 125 shows 2 and 5, and the next run handles 124.
     */
    class CountDownRunnable implements Runnable {
        
        private long countDownSeconds;
        
        public CountDownRunnable(long seconds) {
            countDownSeconds = seconds;
        }
        
        @Override
        public void run() {
            // Zero or a negative starting value goes straight to the canceled header and hides the
            // pay button. It does not repost, so the countdown ends here.
            if (countDownSeconds <= 0) {
                count_down_area.setVisibility(View.GONE);
                tv_order_status.setVisibility(View.VISIBLE);
                tv_order_status_desp.setVisibility(View.VISIBLE);

                tv_order_status_desp.setText(R.string.order_status_close);
                tv_order_status.setText(R.string.order_status_has_been_canceld);
                btn_pay_order.setVisibility(View.GONE);
            } else {
                long minites = countDownSeconds / 60;
                long seconds = countDownSeconds % 60;
                tv_count_down_minites.setText(String.valueOf(minites));
                tv_count_down_second.setText(String.valueOf(seconds));
                countDownSeconds--;
                // Reposting this same instance lets stopCountDown cancel it with removeCallbacks
                // using the stored reference.
                SingleHandler.getsInstance().postDelayed(this, 1000);
            }
        }
    }
}
