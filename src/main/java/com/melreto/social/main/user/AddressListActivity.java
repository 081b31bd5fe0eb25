/*
 * Shows the user's saved addresses and lets them add, edit or delete one, or set one as the
 * default. When the screen is opened for picking, it returns the tapped address. The list comes
 * from /app/address/list into mDatas, which the adapter renders. Delete and set-default call their
 * own endpoints, then either reload the list or reorder mDatas in place. An adapter observer shows
 * the no-data view whenever the list is empty. With from_h5 set, a tapped row goes to the web page
 * as JSON; with isFromOrderConfig set, it is posted on EventBus. In both cases the screen then
 * closes.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.GsonUtil;
import com.melreto.social.utils.JSHandler;
import com.melreto.social.utils.ToastTool;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {

	/**
	 * Request flag for loading the list; it is the only case that httpPostList and AddressTask
	 * switch on.
	 */
	private static final int HTTP_ADDRESS_LIST=0;
	

	/**
	 * Refilled in place and never reassigned after initView, so the instance handed to the adapter
	 * is the one that gets updated.
	 */
	private CustomGroup<AddressInfo> mDatas;
	private View mNoDataView;
	private AddressListRecyclerAdapter mAdapter;
	private boolean isFromH5=false;
	private boolean isFromOrderConfig=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_list);
		initView();
	}

	private void initView() {
		setBack();
		setHeadTitle(R.string.address_list_title);
		RecyclerView recyclerView=(RecyclerView) findViewById(R.id.address_list_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
		mDatas=new CustomGroup<AddressInfo>();
		mAdapter = new AddressListRecyclerAdapter(this, mDatas, R.layout.item_address_list);
		recyclerView.setAdapter(mAdapter);
		
		httpPostList(HTTP_ADDRESS_LIST);
		
		 isFromH5=getIntent().getBooleanExtra("from_h5", false);
	    isFromOrderConfig=getIntent().getBooleanExtra("isFromOrderConfig", false);
	    mNoDataView = findViewById(R.id.no_data_view);
	    // Only onChanged is overridden, and notifyDataSetChanged is the only notify call this
	    // class makes.
	    mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				mNoDataView.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);
			}
		});
	    // Fires the observer once while the list is still empty, so the no-data view shows until
	    // the first response fills it.
	    mAdapter.notifyDataSetChanged();

		findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressListActivity.this.startActivity(new Intent(AddressListActivity.this,AddressEditActivity.class));
			}
		});
	}

	/**
	 * Reloads each time the screen becomes visible again, so an address added or edited in
	 * AddressEditActivity appears on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		httpPostList(HTTP_ADDRESS_LIST);
	}
	
	/**
	 * Posts the uid and token held in the app state. The reply reaches AddressTask with the same
	 * flag, which decides how it is parsed.
	 */
	public void httpPostList(int flag){
		String url="";
		Map<String, Object> map=new HashMap<String, Object>();
		switch (flag) {
		case HTTP_ADDRESS_LIST:
			url="/app/address/list";
			map.put("uid", BaseMainApp.getInstance().uid);
			map.put("token", BaseMainApp.getInstance().token);
			break;
		}
		OkHttpManager.postAsyn(url, map, new AddressTask(flag, this, 4, AddressInfo.class));
	}
	
	
	class AddressListRecyclerAdapter extends CommRecyclerViewAdapter<AddressInfo>{

		public AddressListRecyclerAdapter(Context context,
				CustomGroup<AddressInfo> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		/**
		 * The address line joins province, city, area and street with commas, e.g. "P,C,A,Room 1".
		 * The checkbox is checked when isDefault equals 1; checked rows use the theme colour and
		 * the default label, and the rest use grey and the set-default hint.
		 */
		@Override
		public void convert(CommRecyclerViewHolder holder,
				final AddressInfo addressInfo) {
			holder.setText(R.id.address_list_item_name, addressInfo.getReceiver());
			holder.setText(R.id.address_list_item_phone, addressInfo.getMobile());
			holder.setText(R.id.address_list_item_address, addressInfo.getProvince()+","+addressInfo.getCity()+","+addressInfo.getArea()+","+addressInfo.getAddress());
			CheckBox checkBox=holder.getView(R.id.address_list_item_default_cb);
			checkBox.setChecked(addressInfo.getIsDefault()==1?true:false);
			checkBox.setTextColor(getResources().getColor(checkBox.isChecked()?R.color.theme_yellow_new:R.color.color_b2));
			checkBox.setText(checkBox.isChecked()?R.string.address_edit_default:R.string.address_edit_set_default_hint);

			DebugTool.warn("checkBox:"+addressInfo.getIsDefault());
			holder.setOnClickListener(R.id.address_list_item_delete, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					deleteClickListener(addressInfo);
				}
			});
			holder.setOnClickListener(R.id.address_list_item_edit, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(AddressListActivity.this, AddressEditActivity.class);
					intent.putExtra("data", addressInfo);
					intent.putExtra("isAlter", true);
					startActivity(intent);
					
				}
			});
			// Asks the server to make this address the default; the local list is reordered only
			// after a successful reply.
			holder.setOnClickListener(R.id.address_list_item_default_cb, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					httpPostSetDefault(addressInfo);
				}
			});

			if(isFromH5){
				holder.setOnClickListener(R.id.ll_address, new View.OnClickListener() {

					@Override
					public void onClick(View v) {


						JSHandler.get().postH5(GsonUtil.get().toJson(addressInfo));
						finish();
					}
				});
			}
			if(isFromOrderConfig){
				holder.setOnClickListener(R.id.ll_address, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EventBus.getDefault().post(addressInfo);
						finish();
					}
				});
			}
		}

	}
	
	/**
	 * The flag is fixed when the task is built and selects the handling. The JSONArray branch
	 * clears mDatas before adding the parsed items, so a reload replaces the old rows instead of
	 * appending to them.
	 */
	class AddressTask extends ResultCallBack<AddressInfo>{
		int flag;
		public AddressTask(int flag,Context context, int returnType,
				Class<AddressInfo> clazz) {
			super(context, returnType, clazz);
			this.flag=flag;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			httpPostList(HTTP_ADDRESS_LIST);
		}

		@Override
		protected void resultCallBack(JSONArray result) {
			switch (flag) {
			case HTTP_ADDRESS_LIST:
				Gson gson=new Gson();
				// The TypeToken keeps the generic element type, so Gson builds AddressInfo objects
				// rather than plain maps.
				Type type=new TypeToken<CustomGroup<AddressInfo>>(){}.getType();
				DebugTool.debug("mDatas:"+result);
				mDatas.clear();
				CustomGroup<AddressInfo> addressInfos=gson.fromJson(result.toString(), type);
				mDatas.addAll(addressInfos);
				DebugTool.debug("mDatas:"+mDatas.size());
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	}
	
	

	
	/**
	 * 点击删除按钮做的事
	 * @param addressInfo
	 */
	private void deleteClickListener(final AddressInfo addressInfo){
		CommonSureDialog.show(AddressListActivity.this, getString(R.string.address_delete_confirm_hint),
		getString(R.string.address_delete_confirm), getString(R.string.address_delete_confirm_cancel),
				new CommonSureDialog.OnSureClickListener() {
					@Override
					public void onSureClick() {

					}
				}, new CommonSureDialog.OnCancelClickListener() {
					@Override
					public void onCancelClickListener() {
						httpDelete(addressInfo);
					}
				});
	}
	
	
	/**
	 * 修改默认地址
	 * @param addressInfo
	 */
	private void httpPostSetDefault(final AddressInfo addressInfo){
		// Sends uid, token and address ID as query parameters on a GET. On success the list is
		// reordered locally with no reload; on failure only a toast appears.
		String url="/app2/address/set_default?uid="+BaseMainApp.getInstance().uid+"&token="+BaseMainApp.getInstance().token
				+"&id="+addressInfo.getAddressId();
		OkHttpManager.getAsyn(url, new ResultCallBack(this,3, AddressInfo.class){

			@Override
			protected void resultCallBack(JSONObject result) {
				chuangeDefaultAddress(addressInfo);
			}

			@Override
			protected void resultErrorCallBack(int ret) {
				ToastTool.showShort(AddressListActivity.this,R.string.address_set_error);
			}
			
		});
	}
	/**
	 * 删除地址
	 * @param addressInfo
	 */
	private void httpDelete(final AddressInfo addressInfo){
		String url="/app2/address/del";
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("uid", BaseMainApp.getInstance().uid);
		map.put("token", BaseMainApp.getInstance().token);
		map.put("id", addressInfo.getAddressId());
		// On success the list is fetched again instead of the row being removed locally, then a
		// toast confirms; on failure the server's message is shown.
		OkHttpManager.postAsyn(url, map, new ResultCallBack(this,3, AddressInfo.class){

			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				httpPostList(HTTP_ADDRESS_LIST);
				ToastTool.showShort(mContext,R.string.address_delete_finish);
			}

			@Override
			protected void resultErrorCallBack(int ret, String msg) {
				super.resultErrorCallBack(ret, msg);
				ToastTool.showShort(mContext,msg);
			}
		});
	}
	
	
	/**
	 * Makes the given address the only default and moves it to the top. For a list [A, B, C] with
	 * C chosen, every flag is set to 0, C gets 1, and the list becomes [C, A, B]. It stops without
	 * changes if the address is not found in mDatas, which may happen when a reload has replaced
	 * the objects in between.
	 */
	public  void chuangeDefaultAddress(AddressInfo addressInfo){
		if(!mDatas.contains(addressInfo)){
			DebugTool.debug("数据异常！");
			return;
		}
		for(AddressInfo info:mDatas){
			info.setIsDefault(0);
		}
		addressInfo.setIsDefault(1);
		mDatas.remove(addressInfo);
		mDatas.add(0,addressInfo);
		mAdapter.notifyDataSetChanged();
	}

}
