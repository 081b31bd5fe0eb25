/*
 * Renders a list of order cards, choosing each row's status text, button visibility and colours,
 * shipping line, count-and-total line and nested goods list from one MyOrderInfo. getView first
 * styles the row by orderStatus. It then picks the buttons from payStatus or, failing that, from
 * nextAct, and lets orderStatus 1 and the "point" price branch override those choices afterwards.
 * The two buttons get click listeners that look up the order by position when tapped. Cancelling
 * or confirming goes through httpPost, whose CancleOrderTask callback edits the shared mData list
 * or the order itself and calls notifyDataSetChanged so the rows are redrawn.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.MyOrderInfo;
import com.melreto.social.customview.AllShowListView;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserOrderAllAdapterNew extends BaseAdapter {

    Context mContext;
    /**
     * The adapter keeps the caller's list reference rather than a copy, so the removals made in
     * CancleOrderTask also change the list the caller passed in.
     */
    List<MyOrderInfo> mData = null;
    private static final String TAG = "UserOrderAllAdapter";

    /**
     * Decides what a successful confirm-receipt does: with 1 the order stays in the list and is
     * advanced in place, and with any other value it is removed from the list.
     */
    int type = 1;
    public UserOrderAllAdapterNew(Context mContext, List<MyOrderInfo> mData , int type) {
        super();
        this.mContext = mContext;
        this.mData = mData;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are not called. Those methods index
        // mData directly and need it non-null.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public MyOrderInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view gets one HolderView stored as its tag. Recycled views reuse it, which is
        // why the code below resets colours, enabled state and visibility on both sides of each
        // branch.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_all, null);
            HolderView holder = new HolderView(convertView);
            convertView.setTag(holder);
        }

        HolderView holder = (HolderView) convertView.getTag();

        final MyOrderInfo item = mData.get(position);

        // orderStatus 0 greys out and disables both buttons and shows the freeze tag. The else
        // branch must undo all of this, because a recycled view may still carry the disabled grey
        // state of a frozen order.
        if (item.getOrderStatus() == 0) {
            // 冻结
            holder.tv_freeze.setVisibility(View.VISIBLE);
            holder.tv_order_state.setText(mContext.getString(R.string.user_my_order_freeze));
            holder.tv_order_store.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
            holder.tv_next_action.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tv_freeze.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tv_cancle_order.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tv_cancle_order.setEnabled(false);
            holder.tv_cancle_order.setBackgroundResource(R.drawable.bg_btn_focus_gray_solid);
            holder.tv_next_action.setBackgroundResource(R.drawable.bg_btn_focus_gray_solid);
            holder.tv_next_action.setEnabled(false);
        } else {
            holder.tv_freeze.setVisibility(View.GONE);
            holder.tv_order_store.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
            holder.tv_next_action.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
            holder.tv_order_state.setTextColor(mContext.getResources().getColor(R.color.tag_selected_text_color));
            holder.tv_cancle_order.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tv_next_action.setBackgroundResource(R.drawable.bg_order_action_red);
            holder.tv_cancle_order.setBackgroundResource(R.drawable.bg_order_action_normal);
            holder.tv_cancle_order.setEnabled(true);
            holder.tv_next_action.setEnabled(true);
        }

        // 先根据payStatus判断是否退款，否则按nextAct处理
        int payStatus = item.getPayStatus();
        // payStatus 30, 40 or 50 takes precedence over nextAct: both buttons are hidden and only
        // the state text changes. For example, payStatus 40 never reaches the switch, even if
        // nextAct is 10.
        if (payStatus == 30 || payStatus == 40 || payStatus == 50) {
            holder.tv_next_action.setVisibility(View.GONE);
            holder.tv_cancle_order.setVisibility(View.GONE);

            if (payStatus == 30) {
                holder.tv_order_state.setText(R.string.user_my_order_handle_refund);
            } else if (payStatus == 40) {
                holder.tv_order_state.setText(R.string.user_my_order_refund_success);
            } else if (payStatus == 50) {
                holder.tv_order_state.setText(R.string.user_my_order_refund_failed);
            }

        } else {
            // Each case sets the state text and decides which of the two buttons appear and what
            // they say. The click handlers added below branch on the same nextAct values.
            switch (item.getNextAct()) {
                case 10:
                    holder.tv_next_action.setVisibility(View.VISIBLE);
                    holder.tv_cancle_order.setVisibility(View.VISIBLE);
                    holder.tv_order_state.setText(R.string.user_my_order_wait_pay);
                    holder.tv_next_action.setText(R.string.user_my_order_to_pay);
                    holder.tv_cancle_order.setText(R.string.user_my_order_cancle_order);
                    break;
                case 20:
                    holder.tv_next_action.setVisibility(View.GONE);
                    holder.tv_cancle_order.setVisibility(View.GONE);
                    holder.tv_order_state.setText(R.string.user_my_order_already_pay);
                    break;
                case 30:
                    holder.tv_order_state.setText(R.string.user_my_order_already_send);
                    holder.tv_next_action.setVisibility(View.VISIBLE);
                    holder.tv_cancle_order.setVisibility(View.VISIBLE);
                    holder.tv_next_action.setText(R.string.user_my_order_conf_take);
                    // 自取不显示第二个button
                    if (item.getShippingMethod() == 2) {
                        holder.tv_cancle_order.setVisibility(View.GONE);
                    } else {
                        holder.tv_cancle_order.setVisibility(View.VISIBLE);
                        holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
                    }
                    break;
                case 210:
                    holder.tv_order_state.setText(R.string.user_my_order_success);
                    holder.tv_next_action.setVisibility(View.VISIBLE);
                    holder.tv_cancle_order.setVisibility(View.VISIBLE);
                    holder.tv_next_action.setText(R.string.user_my_order_comment);

                    // For 210 and 220 the next-action button is kept only for type 1 orders. The
                    // second button shows the location label unless shippingMethod is 2.
                    if (item.getType() != 1) {
                        holder.tv_next_action.setVisibility(View.GONE);
                    }

                    if (item.getShippingMethod() == 2) {
                        holder.tv_cancle_order.setVisibility(View.GONE);
                    } else {
                        holder.tv_cancle_order.setVisibility(View.VISIBLE);
                        holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
                    }
                    break;
                case 220:
                    holder.tv_order_state.setText(R.string.user_my_order_success);
                    holder.tv_next_action.setVisibility(View.VISIBLE);
                    holder.tv_cancle_order.setVisibility(View.VISIBLE);
                    holder.tv_next_action.setText(R.string.user_my_order_comment_again);

                    if (item.getType() != 1) {
                        holder.tv_next_action.setVisibility(View.GONE);
                    }

                    if (item.getShippingMethod() == 2) {
                        holder.tv_cancle_order.setVisibility(View.GONE);
                    } else {
                        holder.tv_cancle_order.setVisibility(View.VISIBLE);
                        holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
                    }
                    break;
                // For 230 both branches hide the second button, so neither button is visible
                // whatever the shipping method.
                case 230:
                    holder.tv_order_state.setText(R.string.user_my_order_success);
                    holder.tv_next_action.setVisibility(View.GONE);
                    holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
                    if (item.getShippingMethod() == 2) {
                        holder.tv_cancle_order.setVisibility(View.GONE);
                    } else {
                        holder.tv_cancle_order.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        // Listeners are set again on every bind because a recycled view may now show a different
        // position. They capture the position, not the item, and read mData when tapped.
        addNextActListener(holder.tv_next_action, position);
        addCancleListener(holder.tv_cancle_order, position);

        // This runs after the payStatus and nextAct logic so that a closed order overrides it: the
        // state text is forced visible with the close label, and both buttons and the freeze tag
        // are hidden.
        if (item.getOrderStatus() == 1) {
            // 已关闭
            holder.tv_order_state.setVisibility(View.VISIBLE);
            holder.tv_order_state.setText(mContext.getString(R.string.user_my_order_close));
            holder.tv_next_action.setVisibility(View.GONE);
            holder.tv_freeze.setVisibility(View.GONE);
            holder.tv_cancle_order.setVisibility(View.GONE);
        }

        // 判断配送方式
        if (item.getType() == 3) {
            holder.tv_send_style.setText("");
        } else {
            if(item.getShippingMethod() == 0){
                holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style),
                        mContext.getString(R.string.user_my_order_send_free)));
            } else if (item.getShippingMethod() == 1) {
                // Here the postage is concatenated after the unfree label before formatting. A
                // postage of 5 therefore becomes that label followed by "5" inside the shipping
                // format.
                holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style), 
                        mContext.getString(R.string.user_my_order_send_unfree) + item.getPostage()));
            } else if (item.getShippingMethod() == 2) {
                holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style),
                        mContext.getString(R.string.user_my_order_send_no)));
            }
        }

        // pricePer selects which total format is used. Each format receives the number of entries
        // in the order's goods list and the order money, so three goods lines in an "rmb" order
        // give 3 and that order's amount.
        if (item.getPricePer().equals("rmb")) {
            holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total),
                    item.getList().size(), item.getOrderMoney()));
        } else if (item.getPricePer().equals("gold")) {
            holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total_gold),
                    item.getList().size(), item.getOrderMoney()));
        } else if (item.getPricePer().equals("point")) {
            // For point-priced orders that are not type 1, the next-action button stays visible
            // only when nextAct is 10 or 30. This check runs after the switch and can only hide
            // the button, never show it.
            if (item.getType() != 1) {
                if (item.getNextAct() != 10 && item.getNextAct() != 30) {
                    holder.tv_next_action.setVisibility(View.GONE);
                }
            }

            holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total_inte),
                    item.getList().size(), item.getOrderMoney()));
        }

        // Type 1 uses the normal child adapter and shows the store name. Type 3 uses the ticket
        // adapter flagged as transfer, with the transfer icon and a fixed store label. Every other
        // type uses the plain ticket adapter with a blank store name. The icon's visibility is set
        // in all three branches because views are recycled.
        if (item.getType() ==  1) {
            holder.lv_order_all.setAdapter(new SingleOrderNormalAdapter(item, mContext, item.getList(), R.layout.item_order_child_normal));
            holder.tv_order_store.setText(item.getEntityName());
            holder.imgTypeTransfer.setVisibility(View.GONE);
        } else if (item.getType() == 3) {
            holder.imgTypeTransfer.setVisibility(View.VISIBLE);
            SingleOrderTicketAdapter temp = new SingleOrderTicketAdapter(item, mContext, item.getList(), R.layout.item_order_child_ticket);
            temp.setIsTransfer(true);
            holder.lv_order_all.setAdapter(temp);
            holder.tv_order_store.setText(R.string.order_type_thranfer);
        } else {
            holder.lv_order_all.setAdapter(new SingleOrderTicketAdapter(item, mContext, item.getList(), R.layout.item_order_child_ticket));
            holder.tv_order_store.setText("");
            holder.imgTypeTransfer.setVisibility(View.GONE);
        }

        // Tapping any nested goods row opens the order detail web page for the order captured at
        // bind time. Frozen orders (orderStatus 0) ignore the tap.
        holder.lv_order_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (item.getOrderStatus() != 0) {
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_ORDER_DETAIL, String.valueOf(item.getOrderId()));
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the findViewById lookups for one inflated item_order_all view so that rebinding does
     * not search the hierarchy again.
     */
    class HolderView {
        ImageView imgTypeTransfer;
        TextView tv_order_store, tv_order_state, tv_num_and_price, tv_next_action, tv_cancle_order, tv_send_style, tv_freeze;
        AllShowListView lv_order_all;

        public HolderView(View view) {
            imgTypeTransfer = (ImageView) view.findViewById(R.id.img_type_transfer);
            tv_order_store = (TextView) view.findViewById(R.id.tv_order_store);
            tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
            tv_num_and_price = (TextView) view.findViewById(R.id.tv_num_and_price);
            tv_next_action = (TextView) view.findViewById(R.id.tv_next_action);
            tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
            tv_send_style = (TextView) view.findViewById(R.id.tv_send_style);
            tv_freeze = (TextView) view.findViewById(R.id.tv_freeze);
            lv_order_all = (AllShowListView) view.findViewById(R.id.lv_order_all);
        }
    }

    /**
     * Branches on nextAct when the tap happens: 10 opens order detail, 30 posts a confirm through
     * httpPost with flag 2, 210 opens the comment page and 220 opens the follow-up comment page.
     * Any other value does nothing.
     */
    private void addNextActListener(View view, final int itemPosition) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(itemPosition).getNextAct() == 10) {
                    // 未付款
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_ORDER_DETAIL, String.valueOf(mData.get(itemPosition).getOrderId()));
                } else if (mData.get(itemPosition).getNextAct() == 30) {
                    // 确认收货
                    httpPost(itemPosition, 2);
                } else if (mData.get(itemPosition).getNextAct() == 210) {
                    // 去评论
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_PRODUCT_COMMENT, String.valueOf(mData.get(itemPosition).getOrderId()));
                } else if (mData.get(itemPosition).getNextAct() == 220) {
                    // 追评
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_PRODUCT_COMMENT_CHASE, String.valueOf(mData.get(itemPosition).getOrderId()));
                }
            }
        });
    }

    /**
     * When nextAct is 10 this button cancels the order through httpPost with flag 1. Every other
     * nextAct opens the logistics page for the order.
     */
    private void addCancleListener(View view, final int itemPosition) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(itemPosition).getNextAct() == 10) {
                    httpPost(itemPosition, 1);
                } else {
                    // 查看物流
                    BaseH5Activity.startWeb(mContext, H5Util.TYPE_LOGISTIC_INFO, String.valueOf(getItem(itemPosition).getOrderId()));
                }
            }
        });
    }

    /**
     * Flag 1 posts to the cancel endpoint with the key "orderIds", and flag 2 posts to the confirm
     * endpoint with "orderId". Both send the uid and token held by the app singleton, and any
     * other flag sends nothing. The request is asynchronous, so the list changes happen later, in
     * CancleOrderTask.
     */
    public void httpPost(int item, final int flag) {
        String relativeUrl = null;
        Map<String, Object> params = null;

        if (flag == 1) {
            // 取消订单
            relativeUrl = "app2/order/cancel";
            params = new HashMap<String, Object>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("orderIds", getItem(item).getOrderId());

            OkHttpManager.postAsyn(relativeUrl, params, new CancleOrderTask(flag, mContext, item,
                    3, AutoType.class));

        } else if (flag == 2) {
            // 确认收货
            relativeUrl = "app2/order/confirm";
            params = new HashMap<String, Object>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token", BaseMainApp.getInstance().token);
            params.put("orderId", getItem(item).getOrderId());

            OkHttpManager.postAsyn(relativeUrl, params, new CancleOrderTask(flag, mContext, item,
                    3, AutoType.class));
        }
    }

    /**
     * 取消订单 / 确认收货
     */
    private class CancleOrderTask extends ResultCallBack<AutoType> {

        /**
         * Copied from httpPost. resultCallBack uses it to tell a cancel (1) from a confirm (2),
         * and the error callback uses it to show the cancel-only toast.
         */
        int flag = 1;
        int item = 0;
        /**
         * Holds the order object captured when the request starts. Removal and updates then hit
         * the same object even if row positions shift before the response arrives.
         */
        MyOrderInfo order;

        public CancleOrderTask(int flag, Context mContext, int item, int returnType,
                Class<AutoType> clazz) {
            super(mContext, returnType, clazz);
            this.item = item;
            this.flag = flag;
            // getItem runs here, while the tapped position is still valid. A later removal by
            // object with mData.remove(order) does not depend on that index still pointing at this
            // order.
            this.order = getItem(item);
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            // The superclass handler runs before the list is touched.
            super.resultCallBack(result);

            // A successful cancel shows a toast, drops the order from the shared list and redraws
            // the rows.
            if (flag == 1) {
                ToastTool.showWhiteToast(mContext, R.string.cancle_order);
                mData.remove(order);
                notifyDataSetChanged();

            } else if (flag == 2) {
                ToastTool.showWhiteToast(mContext, R.string.sign_order_success);

                // In type 1 lists the confirmed order stays put: nextAct 210 makes getView show
                // the comment button, and orderStatus 3 is neither 0 nor 1, so the row gets the
                // normal enabled styling. In other lists the order is removed instead.
                if (type == 1) {
                    order.setNextAct(210);
                    order.setOrderStatus(3);
                    notifyDataSetChanged();
                } else {

                    mData.remove(order);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);

            // Only a failed cancel shows a toast here. A failed confirm gets only what the
            // superclass does.
            if (flag == 1) {
                ToastTool.showWhiteToast(mContext, R.string.cancle_order_error);
            }
        }

        @Override
        protected void onfail() {
            // For both cancel and confirm, a network failure shows the network error toast after
            // the superclass handler runs.
            super.onfail();
            ToastTool.showWhiteToast(mContext, R.string.network_error);
        }
    }
}
