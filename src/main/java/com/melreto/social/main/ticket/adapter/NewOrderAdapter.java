/*
 * Shows a list of orders as RecyclerView rows, each with order number, name, time, place, price
 * text, total, a cover image and a status label. onCreateViewHolder inflates the order row, and
 * OrderViewHolder binds its views from their annotations. onBindViewHolder reads the NewOrderInfo
 * at the row's position from the list given to the constructor, fills the texts, and uses the
 * numeric status to choose which of the five action buttons to show. Taps on a button or on the
 * row are passed, with that row's order, to the OrderListActionListener set through
 * setOrderActionListener, and are ignored while no listener is set.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ticket.beans.NewOrderInfo;

import java.util.List;

/**
 * The base adapter receives the row layout in its constructor, but this class does its own view
 * creation, binding and counting.
 */
public class NewOrderAdapter extends CommRecyclerViewAdapter<NewOrderInfo> {

    private Context mContext;
    /**
     * This is the same list reference given to the constructor, so row count and row content
     * always follow the caller's list.
     */
    private List<NewOrderInfo> mData;
    private OrderListActionListener mOrderActionListener;

    /**
     * Click handlers read the field when a tap happens, so a listener set after rows are bound
     * still receives their taps.
     */
    public void setOrderActionListener(OrderListActionListener l) {
        mOrderActionListener = l;
    }

    /**
     * Rows are filled in the onBindViewHolder override below, so this body stays empty.
     */
    @Override
    public void convert(CommRecyclerViewHolder holder, NewOrderInfo newOrderInfo) {
    }

    public NewOrderAdapter(Context context, List<NewOrderInfo> data) {
        super(context, data, R.layout.layout_new_order_item);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is not checked.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_new_order_item, null);
        return new OrderViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Declared final so the click handlers created below capture the order for this bind;
        // position must be a valid index into mData.
        final NewOrderInfo orderInfo = mData.get(position);

        viewHolder.tv_order_number.setText(orderInfo.getOrderSn());
        viewHolder.tv_name.setText(orderInfo.getEntityName());
        // This text and the next two use a string resource as a String.format pattern, with one
        // order field as its argument.
        viewHolder.tv_time.setText(String.format(mContext.getString(R.string.order_time), orderInfo.getGroupTag()));
        viewHolder.tv_address.setText(String.format(mContext.getString(R.string.order_place_name), orderInfo.getPlace()));
        viewHolder.tv_price.setText(String.format(mContext.getString(R.string.order_price), orderInfo.get_orderLists()));
        // The total goes through formatPrice, so it uses the format_price resource pattern.
        viewHolder.tv_total_price.setText(formatPrice(orderInfo.getOrderMoney()));

        // Each branch sets the visibility of all five buttons and the status text. A recycled
        // holder therefore never keeps the buttons of the row it showed before.
        switch (orderInfo.getNowStatus()) {
            // Status 10 shows pay and cancel only.
            case ORDER_TYPE_UNPAID:
                viewHolder.btn_pay_order.setVisibility(View.VISIBLE);
                viewHolder.btn_delete_order.setVisibility(View.GONE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.btn_cancel_order.setVisibility(View.VISIBLE);
                viewHolder.tv_order_status.setText(R.string.order_status_unpaid);
                break;
            // Status 30 shows confirm-receipt and logistics only.
            case ORDER_TYPE_UNRECEIVED:
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.GONE);
                viewHolder.btn_confirm_recv.setVisibility(View.VISIBLE);
                viewHolder.btn_logistics.setVisibility(View.VISIBLE);
                viewHolder.tv_order_status.setText(R.string.order_status_unreceived);
                break;
            // Statuses 0, 200 and 720 show only the delete button; 700 and 770 show no buttons at
            // all.
            case ORDER_TYPE_CANCEL:
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.VISIBLE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText(R.string.order_status_close);
                break;
            case ORDER_TYPE_DONE:
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.VISIBLE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText(R.string.order_status_done);
                break;
            case ORDER_TYPE_REFUNDING:
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.GONE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText(R.string.order_status_refunding);
                break;
            case ORDER_TYPE_REFUND_SUCCEED:
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.VISIBLE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText(R.string.order_status_refunding_succeed);
                break;
            case ORDER_TYPE_REFUND_FAILED:
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.GONE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText(R.string.order_status_refunding_failed);
                break;
            // Any other code, for example 50, hides every button and clears the status label.
            default:
                viewHolder.btn_cancel_order.setVisibility(View.GONE);
                viewHolder.btn_pay_order.setVisibility(View.GONE);
                viewHolder.btn_delete_order.setVisibility(View.GONE);
                viewHolder.btn_confirm_recv.setVisibility(View.GONE);
                viewHolder.btn_logistics.setVisibility(View.GONE);
                viewHolder.tv_order_status.setText("");
                break;
        }
        // Listeners are set again on every bind, replacing those from the row's previous order.
        // Each one checks for a null listener at tap time.
        viewHolder.btn_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.pay(orderInfo);
                }
            }
        });

        viewHolder.btn_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.deleteOrder(orderInfo);
                }
            }
        });
        viewHolder.btn_confirm_recv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.confirmReceive(orderInfo);
                }
            }
        });

        viewHolder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.cancelOrder(orderInfo);
                }
            }
        });

        viewHolder.btn_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.checkLogistics(orderInfo);
                }
            }
        });

        // The cover uses the portrait-round type with 5 as its second argument, and a default
        // image resource is set on the same config before loading.
        GlideConfigInfo configInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT_ROUND, 5);
        configInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
        GlideImgManager.loadImage(mContext, orderInfo.getCover(), viewHolder.iv_order_cover, configInfo);

        // A tap anywhere on the row opens the order detail through the listener.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrderActionListener != null) {
                    mOrderActionListener.enterOrderDetail(orderInfo);
                }
            }
        });
    }

    /**
     * Fields stay null until autoInjectAllField fills them from the item view by their annotated
     * ids.
     */
    class OrderViewHolder extends CommRecyclerViewHolder {

        @InjectView(id = R.id.tv_order_number)
        private TextView tv_order_number;
        @InjectView(id = R.id.tv_name)
        private TextView tv_name;
        @InjectView(id = R.id.iv_order_cover)
        private ImageView iv_order_cover;
        @InjectView(id = R.id.tv_time)
        private TextView tv_time;
        @InjectView(id = R.id.tv_address)
        private TextView tv_address;
        @InjectView(id = R.id.tv_price)
        private TextView tv_price;
        @InjectView(id = R.id.tv_order_status)
        private TextView tv_order_status;
        @InjectView(id = R.id.tv_number)
        private TextView tv_number;
        @InjectView(id = R.id.tv_total_price)
        private TextView tv_total_price;
        @InjectView(id = R.id.btn_pay_order)
        private Button btn_pay_order;
        @InjectView(id = R.id.btn_delete_order)
        private Button btn_delete_order;
        @InjectView(id = R.id.btn_confirm_recv)
        private Button btn_confirm_recv;
        @InjectView(id = R.id.btn_cancel_order)
        private Button btn_cancel_order;
        @InjectView(id = R.id.btn_logistics)
        private Button btn_logistics;

        /**
         * The whole item view, used as the target for row taps.
         */
        View rootView;

        public OrderViewHolder(Context context, View itemView) {
            super(context, itemView);
            rootView = itemView;
            // This must run after super so that itemView is the inflated row the fields are looked
            // up in.
            ViewAnotationUtil.autoInjectAllField(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so callers pass a list, which may be empty.
        return mData.size();
    }

    /**
     * Callbacks for the row actions, each given the order of the row that was tapped.
     */
    public interface OrderListActionListener {
        void pay(NewOrderInfo info);

        void checkLogistics(NewOrderInfo info);

        void confirmReceive(NewOrderInfo info);

        void deleteOrder(NewOrderInfo info);

        void cancelOrder(NewOrderInfo info);

        void enterOrderDetail(NewOrderInfo info);
    }


    /**
     * Status codes compared with getNowStatus in the switch; the order they are declared in has no
     * effect.
     */
    private static final int ORDER_TYPE_UNRECEIVED = 30;
    private static final int ORDER_TYPE_UNPAID = 10;
    private static final int ORDER_TYPE_CANCEL = 0;
    private static final int ORDER_TYPE_DONE = 200;
    private static final int ORDER_TYPE_REFUNDING = 700;
    private static final int ORDER_TYPE_REFUND_SUCCEED = 720;
    private static final int ORDER_TYPE_REFUND_FAILED = 770;

    /**
     * Inserts the price string into the format_price resource pattern with String.format.
     */
    private String formatPrice(String price) {
        return String.format(mContext.getString(R.string.format_price), price);
    }
}
