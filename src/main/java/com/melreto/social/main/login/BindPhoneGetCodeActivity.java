/*
 * Runs the second step of binding a phone number: the mobile and unionid from the launching Intent
 * are used first to request a verification code and then, with the code the user typed, to bind
 * the number. Both requests go through httpPost, and its flag is carried into a GetCodeTask so the
 * callbacks know which step answered. hasGetCode is set only by a successful code request and
 * gates the bind request. The activity finishes with result 2 after a successful bind, or with
 * result 3 after most bind errors.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.TimeCount;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneGetCodeActivity extends BaseActivity implements View.OnClickListener, TextWatcher{
	
	private TextView tvHint;      //提示
	private TextView tvGetCode;   //获得验证码
	private EditText etCode;      //用户输入的验证码
	private Button btnNext;       //下一步按钮
	
	private String mobile;  
	private String inputCode;
	private String unionid;
	
	/**
	 * Once set, stays true for the life of the activity; doNext will not bind until it is.
	 */
	private boolean hasGetCode = false;               // 是否已经点击获得验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone_get_code);
		initView();
	}
	
	private void initView() {
		setBack();
		setHeadTitle(R.string.bind_phone_code_title);
		// Both extras are read once from the launching Intent; a missing extra gives null, which
		// is put into the request parameters as is.
		mobile = getIntent().getStringExtra("mobile");
		unionid = getIntent().getStringExtra("unionid");
		tvHint = (TextView) findViewById(R.id.tv_get_code_hint);
		tvGetCode = (TextView) findViewById(R.id.tv_get_code);
		etCode = (EditText) findViewById(R.id.et_code);
		btnNext = (Button) findViewById(R.id.tv_register_next);
		
		tvGetCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		// Lets afterTextChanged enable or disable btnNext on every edit of the code field.
		etCode.addTextChangedListener(this);
	}
	
	/**
	 * 提交用户输入的手机号和验证码进行绑定
	 * @param flag 1 获得验证码  2 点击下一步绑定手机
	 */
	private void httpPost(int flag){
		// Only flags 1 and 2 send a request; any other value does nothing. The same flag goes into
		// GetCodeTask, which branches on it to handle the reply.
		String url;
		if(flag == 1){
			url = "app2/tools/get_verify_code";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", mobile);
			OkHttpManager.postAsyn(url, params, new GetCodeTask(flag, this, 3, AutoType.class));
		}//获得验证码
		else if(flag == 2){
			url = "app2/user/bind_mobile";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", mobile);
			params.put("unionid", unionid);
			params.put("code", inputCode);
			OkHttpManager.postAsyn(url, params, new GetCodeTask(flag, this, 3, AutoType.class));
		}//点击下一步绑定手机
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed here, so a code of only spaces keeps btnNext disabled, whereas
		// doNext checks the untrimmed text.
		if(BasicTool.isEmpty(etCode.getText().toString().trim())){
			btnNext.setEnabled(false);
		}
		else{
			btnNext.setEnabled(true);
		}
	}
	
	/**
	 * 绑定手机号第一步成功后更新UI
	 */
	private void onGetCodeSuccess(){
		// Blocks further code requests from tvGetCode, and etCode is enabled only now that the
		// server has accepted the request.
		tvGetCode.setClickable(false);
		etCode.setEnabled(true);
		TimeCount timeCount = new TimeCount(this, 60000, 1000, tvGetCode);
		timeCount.start();
	}

	/**
	 * 点击绑定手机点击下一步
	 */
	private void doNext(){
		inputCode = etCode.getText().toString();
		// The checks run in order: without a successful code request nothing else is checked, and
		// after one an empty code shows a hint instead of posting.
		if(!hasGetCode){
			ToastTool.showShort(this, R.string.register_get_code_first_time);
		}else if(BasicTool.isEmpty(inputCode)){
			ToastTool.showShort(this, R.string.register_get_code_first);
		}else{
			httpPost(2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_code:
			handleGetCode();
			break;
		case R.id.tv_register_next:
			doNext();
			break;
		default:
			break;
		}
	}
	 
	private void handleGetCode(){
		httpPost(1);
	}
	
	/**
	 * This is an inner class, so its callbacks can use the activity's fields (hasGetCode, tvHint,
	 * mobile) and call setResult and finish.
	 */
	class GetCodeTask extends ResultCallBack{
		
		int flag = 1;
		
		public GetCodeTask(int flag, Context context, int returnType, Class clazz) {
			super(context, returnType, clazz);
			this.flag = flag;
		}

		@Override
		protected void resultCallBack(JSONObject result) {
			if(flag == 1){
	        	ToastTool.showWhiteToast(getApplicationContext(), "发送成功");
	        	// The hint shows the number after BasicTool.getSafetyMobile rather than the raw
	        	// mobile.
	        	tvHint.setText(String.format(getString(R.string.bind_phone_get_code_hint), BasicTool.getSafetyMobile(mobile)));
	        	hasGetCode = true;
	        	onGetCodeSuccess();
			}else if(flag == 2){
				try {
					// uid and token go into the BaseMainApp singleton. If a key is missing, the
					// exception is only logged, uid may already be stored, and the activity still
					// finishes with result 2.
					BaseMainApp.getInstance().uid = result.getString("uid");
					BaseMainApp.getInstance().token = result.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setResult(2);
				finish();
			}
		}

		@Override
		protected void resultErrorCallBack(int ret) {
			if(flag == 1){
				if (2001 == ret) {
					ToastTool.showWhiteToast(
							getApplicationContext(),
							R.string.get_code_too_frequent);
				} else if (4002 == ret) {
					ToastTool.showWhiteToast(getApplicationContext(),
							R.string.get_code_fail);
				} else {
					ToastTool.showWhiteToast(getApplicationContext(),
							R.string.network_error);
				}
			}else if(flag == 2){
				if(2001 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_code_error);
				}
				else if(2002 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.auth_info_error);
				}
				else if(2003 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_fail);
				}
				else if(2004 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.user_info_input_error);
				}
				else if(2005 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.register_user_fail);
				}
				else if(2006 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.has_binded_mobil);
				}
				else if(2007 == ret){
					ToastTool.showWhiteToast(getApplicationContext(), R.string.bind_fail);
				}
				
				// Only 2001 keeps the screen open for another try. Every other code, including
				// codes with no toast above, finishes with result 3.
				if (ret != 2001) {
					setResult(3);
					finish();
				}
			}
		}
		
	}
}
