/*
 * Builds each row of a ListView of the user's orders: a header with status text, shipping style
 * and totals, a nested list of the order's goods, and up to two action buttons. getView reuses
 * rows through a HolderView kept as the view tag. It then applies, in order, the order status, the
 * next-act switch, the shipping method, the currency and a closed-order override, and each later
 * step can undo visibility set by an earlier one. Button listeners open H5 pages or, for an unpaid
 * order, call cancleOrderHttp. Its CancleOrderTask removes the order from the shared list and
 * redraws on success.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserOrderAllAdapter extends BaseAdapter {

	private static final String TAG = "UserOrderAllAdapter";
	/**
	 * Holds the list passed in by the caller, not a copy, so cancelling an order also removes it
	 * from the caller's list.
	 */
	List<MyOrderInfo> mData = null;
	Context mContext = null;
	
	public UserOrderAllAdapter(Context mContext,List<MyOrderInfo> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	/**
	 * Returns 0 for a null list, so an adapter built before data arrives shows no rows.
	 */
	@Override
	public int getCount() {
		return null == mData ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates and attaches a HolderView only for new rows. Recycled rows reuse the tag, which
		// is why the later steps set visibility and text in both branches.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_order_all, null);
			HolderView holder = new HolderView(convertView);
			convertView.setTag(holder);
		}
		
		final HolderView holder = (HolderView) convertView.getTag();
		final MyOrderInfo item = mData.get(position);
		//判断订单是否冻结
		if(item.getOrderStatus() == 1){
			// For a closed order (status 1), shows only the closed text and hides all three
			// buttons; any other status starts with all three shown.
			holder.tv_order_state.setVisibility(View.VISIBLE);
			holder.tv_order_state.setText(mContext.getString(R.string.user_my_order_close));
			holder.tv_next_action.setVisibility(View.GONE);
			holder.tv_freeze.setVisibility(View.GONE);
			holder.tv_cancle_order.setVisibility(View.GONE);
		}else{
			holder.tv_order_state.setVisibility(View.VISIBLE);
			holder.tv_next_action.setVisibility(View.VISIBLE);
			holder.tv_freeze.setVisibility(View.VISIBLE);
		}
		// Status 0 is the frozen state: the freeze label shows, text turns dark and both buttons
		// are disabled. Every other status, including 1, hides the freeze label, uses white text
		// with a half-transparent second button and enables the buttons.
		if(item.getOrderStatus() == 0){
			holder.tv_freeze.setVisibility(View.VISIBLE);
			holder.tv_order_state.setText(mContext.getString(R.string.user_my_order_freeze));
			holder.tv_order_store.setTextColor(Color.parseColor("#363E48"));
			holder.tv_next_action.setTextColor(Color.parseColor("#363E48"));
			holder.tv_freeze.setTextColor(Color.parseColor("#363E48"));
			holder.tv_cancle_order.setTextColor(Color.parseColor("#363E48"));
			holder.tv_cancle_order.setEnabled(false);
			holder.tv_next_action.setEnabled(false);
		}else{
			holder.tv_freeze.setVisibility(View.GONE);
			holder.tv_order_store.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_next_action.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_freeze.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_cancle_order.setTextColor(Color.parseColor("#80ffffff"));
			holder.tv_cancle_order.setEnabled(true);
			holder.tv_next_action.setEnabled(true);
		}
		
		//判断订单状态
		switch (item.getNextAct()) {
		// When the order is unpaid, the first button goes to payment and the second cancels
		// through cancleOrderHttp. For 20, both buttons are hidden and no listener is set. Unknown
		// values keep whatever the earlier steps set.
		case 10://待支付
			holder.tv_next_action.setVisibility(View.VISIBLE);
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_order_state.setText(R.string.user_my_order_wait_pay);
			holder.tv_next_action.setText(R.string.user_my_order_to_pay);
			holder.tv_cancle_order.setText(R.string.user_my_order_cancle_order);
			addNextActListener(holder.tv_next_action,item);
			addCancleListener(holder.tv_cancle_order,item);
			break;
		case 20://待发货
			holder.tv_next_action.setVisibility(View.GONE);
			holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_order_state.setText(R.string.user_my_order_already_pay);
			break;
		// In this case and in 210, 220 and 230, the second button becomes the logistics link. The
		// first button is labelled to confirm receipt, comment or comment again, and it is hidden
		// for 230.
		case 30://待收货
			holder.tv_order_state.setText(R.string.user_my_order_already_send);
			holder.tv_next_action.setVisibility(View.VISIBLE);
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_next_action.setText(R.string.user_my_order_conf_take);
			holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
			addNextActListener(holder.tv_next_action,item);
			addCancleListener(holder.tv_cancle_order,item);
			break;
		case 210://待评论
			holder.tv_order_state.setText(R.string.user_my_order_success);
			holder.tv_next_action.setVisibility(View.VISIBLE);
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_next_action.setText(R.string.user_my_order_comment);
			holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
			addNextActListener(holder.tv_next_action,item);
			addCancleListener(holder.tv_cancle_order,item);
			break;
		case 220://再次评论
			holder.tv_order_state.setText(R.string.user_my_order_success);
			holder.tv_next_action.setVisibility(View.VISIBLE);
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_next_action.setText(R.string.user_my_order_comment_again);
			holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
			addNextActListener(holder.tv_next_action,item);
			addCancleListener(holder.tv_cancle_order,item);
			break;
		case 230://完成
			holder.tv_order_state.setText(R.string.user_my_order_success);
			holder.tv_next_action.setVisibility(View.GONE);
			holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_cancle_order.setText(R.string.user_my_order_look_location);
			addCancleListener(holder.tv_cancle_order,item);
			break;
		default:
			break;
		}
		
		// The shipping method can show or hide the second button again after the switch. With
		// mailing (0 or 1) it is shown unless nextAct is 20; with no mailing (2) it is hidden
		// unless nextAct is 10. For example, nextAct 30 with method 2: the switch shows the
		// logistics button, then this step hides it.
		if(item.getShippingMethod() == 0){//包邮
			if(item.getNextAct() != 20)
				holder.tv_cancle_order.setVisibility(View.VISIBLE);
			holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style), mContext.getString(R.string.user_my_order_send_free)));
		}else if(item.getShippingMethod() == 1){//不包邮
			if(item.getNextAct() != 20)
				holder.tv_cancle_order.setVisibility(View.VISIBLE);
			// The postage value is appended straight after the not-free label inside the
			// send-style format.
			holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style), mContext.getString(R.string.user_my_order_send_unfree) + item.getPostage()));
		}else if(item.getShippingMethod() == 2){//无需邮寄
			if(item.getNextAct() != 10)
				holder.tv_cancle_order.setVisibility(View.GONE);
			holder.tv_send_style.setText(String.format(mContext.getString(R.string.user_my_order_send_style), mContext.getString(R.string.user_my_order_send_no)));
		}
		
		// Fills the total line with the item count (size of the goods list) and the order money,
		// using a format chosen by currency: rmb, gold or point. Other values leave the text
		// unchanged.
		if(item.getPricePer().equals("rmb")){ //人民币
			holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total), item.getList().size(),item.getOrderMoney()));
		}else if(item.getPricePer().equals("gold")){ //金币
			holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total_gold), item.getList().size(),item.getOrderMoney()));
		}else if(item.getPricePer().equals("point")){ //积分
			holder.tv_num_and_price.setText(String.format(mContext.getString(R.string.user_my_order_num_and_total_inte), item.getList().size(),item.getOrderMoney()));
		}
		
		
		// 如果是结束状态，那么就只显示已经结束
		if(item.getOrderStatus() == 1){
			// This check is repeated because the switch and the shipping step can make buttons
			// visible again. This last pass makes a closed order show only its closed text.
			holder.tv_order_state.setVisibility(View.VISIBLE);
			holder.tv_order_state.setText(mContext.getString(R.string.user_my_order_close));
			holder.tv_next_action.setVisibility(View.GONE);
			holder.tv_freeze.setVisibility(View.GONE);
			holder.tv_cancle_order.setVisibility(View.GONE);
		}
		
		//根据商品订单类型加载不同的适配器
		if(item.getType() == 1){
			// Type 1 orders list goods with the normal child layout and show the merchant name.
			// All other types use the ticket layout, clear the name and hide the first button for
			// 210 and 220.
			holder.lv_order_all.setAdapter(new SingleOrderNormalAdapter(item,mContext,item.getList(),R.layout.item_order_child_normal));
			//加载时间享用商家名称
			holder.tv_order_store.setText(item.getEntityName());
		}else{
			if(item.getNextAct() == 220 || item.getNextAct() == 210)
				holder.tv_next_action.setVisibility(View.GONE);
			holder.lv_order_all.setAdapter(new SingleOrderTicketAdapter(item,mContext,item.getList(),R.layout.item_order_child_ticket));
			//不加载时间享用商家名称
			holder.tv_order_store.setText("");
		}
		
		// Tapping any goods row opens the H5 order detail for the whole order. The listener is
		// replaced on each bind, so it refers to this row's item.
		holder.lv_order_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转都h5订单详情界面
				BaseH5Activity.startWeb(mContext, H5Util.TYPE_ORDER_DETAIL, String.valueOf(item.getOrderId()));
			}
		});
		
		return convertView;
	}
	
	/**
	 * 设置按钮点击事件
	 */
	private void addNextActListener(View view,final MyOrderInfo item){
		// The next act is read at click time, not at bind time: 10 opens the order detail page for
		// payment, 210 the comment page, 220 the follow-up comment page, and other values do
		// nothing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(item.getNextAct() == 10){
					//支付
					BaseH5Activity.startWeb(mContext, H5Util.TYPE_ORDER_DETAIL, String.valueOf(item.getOrderId()));
				}else if(item.getNextAct() == 210){
					//评论
					BaseH5Activity.startWeb(mContext, H5Util.TYPE_PRODUCT_COMMENT, String.valueOf(item.getOrderId()));
				}else if(item.getNextAct() == 220){
					//再次评论
					BaseH5Activity.startWeb(mContext, H5Util.TYPE_PRODUCT_COMMENT_CHASE, String.valueOf(item.getOrderId()));
				}
				
			}
		});
	}
	
	/**
	 * 设置第二个按钮点击事件
	 */
	private void addCancleListener(View view,final MyOrderInfo item){
		// For an unpaid order (10), sends a cancel request; in every other state, opens the H5
		// logistics page for the order.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(item.getNextAct() == 10){//等待支付
					cancleOrderHttp(item.getOrderId(), item);
				}else{//跳转到物流页面
					BaseH5Activity.startWeb(mContext, H5Util.TYPE_LOGISTIC_INFO, String.valueOf(item.getOrderId()));
				}
				
			}
		});
	}

	/**
	 * 取消订单/关闭订单
	 */
	public void cancleOrderHttp(int orderIds,MyOrderInfo item){
		// Posts uid, token and the order id to the cancel endpoint. The result comes back through
		// CancleOrderTask, which holds the item so it can remove that order from the list.
		String relativeUrl = "app2/order/cancel";
		HashMap<String, File> files = new HashMap<>();
		Map<String, Object> params = new HashMap<>();
		params.put("uid", BaseMainApp.getInstance().uid);
		params.put("token", BaseMainApp.getInstance().token);
		params.put("orderIds", orderIds);
		OkHttpManager.postAsyn(relativeUrl, params, new CancleOrderTask(mContext,item,3,AutoType.class));
	}

	/**
	 * Callback for the cancel request: each outcome calls the base handler first, then shows its
	 * own toast.
	 */
	private class CancleOrderTask extends ResultCallBack<AutoType>{

		MyOrderInfo item;
		public CancleOrderTask(Context context,MyOrderInfo item,int returnType, Class<AutoType> clazz) {
			super(context, returnType, clazz);
			this.item = item;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			super.resultCallBack(result);
			ToastTool.showWhiteToast(mContext, R.string.cancle_order);
			// Removing the order shrinks getCount by one, and notifyDataSetChanged redraws the
			// list without it.
			mData.remove(item);
			notifyDataSetChanged();
		}

		@Override
		protected void resultErrorCallBack(int ret) {
			super.resultErrorCallBack(ret);
			ToastTool.showWhiteToast(mContext, R.string.cancle_order_error);
		}

		@Override
		protected void onfail() {
			super.onfail();
			ToastTool.showWhiteToast(mContext, R.string.network_error);
		}
	}
	
	/**
	 * Caches the row's views once at inflation, so later binds of the same row skip findViewById.
	 */
	class HolderView{
		TextView tv_order_store,
				tv_order_state,
				tv_num_and_price,
				tv_next_action,
				tv_cancle_order,
				tv_send_style,
				tv_freeze;
		AllShowListView lv_order_all;
		public HolderView(View view){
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
}
