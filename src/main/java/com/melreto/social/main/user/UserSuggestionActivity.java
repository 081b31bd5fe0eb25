/*
 * Collects feedback text and a mobile number and posts them, with the current uid and token, to
 * "app3/tools/feedback". Submit copies the inputs into fields, rejects empty content with a toast
 * and otherwise calls httpPost. On success it shows a toast and closes the screen. On error it
 * shows the returned message and keeps the typed text.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.customview.CountEditTextEx;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.ToastTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈界面
 *
 */
public class UserSuggestionActivity extends BaseActivity {

	private CountEditTextEx etContent;
	private EditText etMobile;
	private EditText etQQ;

	private String content;
	private String mobile;
	private String qqNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_suggestion);

		initView();
	}
	
	private void initView() {
		setBack();
		setHeadTitle(R.string.setting_suggestion_title);
		
		etContent = (CountEditTextEx) findViewById(R.id.et_content);
		// 300 is passed as the content field's input limit.
		etContent.setMaxInput(300);
		etMobile = (EditText) findViewById(R.id.et_mobile);
		etQQ = (EditText) findViewById(R.id.et_qq);
		
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleSubmit();
			}
		});
	}
	
	/**
	 * 网络请求消息反馈
	 * 
	 */
	private void httpPost(){
		String relativeUrl = "app3/tools/feedback";
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("feedback", content);
		map.put("mobile", mobile);
		map.put("uid", BaseMainApp.getInstance().uid);
		map.put("token", BaseMainApp.getInstance().token);
		
		OkHttpManager.postAsyn(relativeUrl, map, new ResultCallBack(UserSuggestionActivity.this, 3, AutoType.class) {


			@Override
			protected void resultCallBack(JSONObject result) {
				super.resultCallBack(result);
				ToastTool.showShort(UserSuggestionActivity.this, R.string.setting_suggestion_submit_success);
				// Closing only on success lets the user retry after an error without retyping.
				UserSuggestionActivity.this.finish();
			}

			@Override
			protected void resultErrorCallBack(int ret, String msg) {
				super.resultErrorCallBack(ret, msg);
				ToastTool.showShort(mContext, msg);
			}
		});
	}
	
	/**
	 * 处理提交事件
	 * 
	 */
	private void handleSubmit(){
		// The values are stored in fields rather than locals because httpPost reads content and
		// mobile from them.
		content = etContent.getText().toString();
		mobile = etMobile.getText().toString();
		qqNumber = etQQ.getText().toString();
		// Empty content stops here, so no request is sent. An empty mobile number is still allowed
		// through.
		if (BasicTool.isEmpty(content)) {
			ToastTool.showShort(UserSuggestionActivity.this, R.string.setting_suggestion_content_null);
		} else {
			httpPost();
		}
	}
}
