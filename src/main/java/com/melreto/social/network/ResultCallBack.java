/*
 * Base callback for network replies. onStart and onComplete show and hide a waiting dialog,
 * onError reports a transport failure, and onResponse parses the reply text as JSON and routes it
 * by its ret field to overridable hooks, all empty here. On ret 0 the returnType chosen at
 * construction picks the success hook: a JSONObject or JSONArray taken from data, or an object or
 * list parsed into clazz through TaskResult. Nonzero ret values lead to resultErrorCallBack,
 * except 1000, which is broadcast, and a reply without ret goes whole to resultThirdCallBack.
 */
package com.melreto.social.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.network.parser.JsonArrayParser;
import com.melreto.social.network.parser.JsonObjectParser;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.BasicTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果回调
 */
public class ResultCallBack<T extends AutoType> {
	
	private String TAG = ResultCallBack.class.getSimpleName();

	/**
	 * 0 = 仅执行成功失败处理; <br/>
	 * 1 = 回调返回CustomGroup&lt;clazz&gt;数据; <br/>
	 * 2 = 回调返回clazz类型数据; <br/>
	 * 3 = 回调返回JSONObject数据; <br/>
	 * 4 = 回调返回JSONArray数据。
	 */
	private int returnType;
	private Context context;
	private Class<T> clazz;

	/**
	 * Assigned only when the context is an Activity that is not finishing; each later onStart
	 * replaces it with a new dialog.
	 */
	private WaitingDialog loading = null;

	/**
	 * Empty by default. A subclass can override getLoadingMsg to return "no_loading" and suppress
	 * the dialog.
	 */
	private String loadingMsg = "";

	public ResultCallBack(Context context, int returnType, Class<T> clazz) {
		this.context = context;
		this.returnType = returnType;
		this.clazz = clazz;
	}

	public void onStart() {
		showLoadingProgressDialog();
	}

	public void onComplete() {
		dismissProgressDialog();
	}

	/**
	 * Calls onfail, shows the status toast, then calls both error hooks with -100. The
	 * two-argument hook gets the no-network refresh text, not responseString.
	 */
	public void onError(int responseCode, String responseString) {
		Log.e(TAG, "" +responseString);
		onfail();
		ErrorCallBack.processError(context,responseCode, responseString);
		resultErrorCallBack(-100);
		resultErrorCallBack(-100, BaseApplication.m_appContext.getString(R.string.home_refresh_not_net));
	}
	
	public void onResponse(String responseString) {
		Log.e(TAG, responseString);
		resultExecute(responseString);
	}

	/**
	 * 结果处理
	 * 
	 * @param resultText 网络请求结果
	 */
	private void resultExecute(String resultText) {
		// Empty text calls no hook. Invalid JSON reaches the error hooks with -100, as a reply
		// that fails to parse below does.
		if (!BasicTool.isEmpty(resultText)) {
			JSONObject r = null;
			try {
				r = new JSONObject(resultText);
			} catch (JSONException e) {
				e.printStackTrace();
				resultErrorCallBack(-100);
				resultErrorCallBack(-100, BaseApplication.m_appContext.getString(R.string.error_call_back_server_error));
			}
			// When parsing failed r is still null, so this call does nothing more.
			resultExecute(r);
		}
	}

	/**
	 * 结果处理
	 *
	 * @param retObj 网络请求结果JSONObject
	 */
	private void resultExecute(JSONObject retObj) {
		if (null != retObj) {
			// A reply without ret is passed on whole, with no error or success handling.
			if (!retObj.has("ret")) {
				resultThirdCallBack(retObj);
			} else {
				try {
					// With returnType 0, or any value other than 1 to 4, a successful reply
					// reaches no hook.
					if (retObj.getInt("ret") == 0) {
						// 成功,获取data内数据
						if (returnType == 3) {
							if (retObj.has("data")) {
								// JSONObject.put returns the data object itself, now also holding
								// "msg". If data is not an object or "msg" is absent, the
								// JSONException is caught below and reaches the error hooks.
								resultCallBack(retObj.getJSONObject("data").put("msg",retObj.getString("msg")));
							} else {
								resultCallBack(new JSONObject());
							}

						} else if (returnType == 1) {
							TaskResult<CustomGroup<T>> taskResult = new TaskResult<CustomGroup<T>>();
							// The parser gets the whole reply text, not only data, and fills the
							// TaskResult whose ret is then checked again.
							parseList(clazz, retObj.toString(), taskResult);
						} else if (returnType == 2) {
							TaskResult<T> taskResult = new TaskResult<T>();
							parseObject(clazz, retObj.toString(), taskResult);
						}else if(returnType==4){
							if (retObj.has("data")) {
								resultCallBack(retObj.getJSONArray("data"));
							} else {
								resultCallBack(new JSONArray());
							}
						}
					} else if(retObj.getInt("ret") == 4000) {
						// 4000 calls only the two-argument hook, with the empty-data text instead
						// of the server's msg.
						resultErrorCallBack(retObj.getInt("ret"),context.getString(R.string.net_null_msg));
					}else if(retObj.getInt("ret") == 1000) {
						try {
							// 1000 is announced only by broadcast; the error hooks run only if
							// sending it throws.
							AppUtil.getApplicationContext().sendBroadcast(new Intent("com.melreto.social.ACTION_LOGIN_INFO_OUT_OF_DATE"));
						} catch (Exception e) {
							resultErrorCallBack(retObj.getInt("ret"));
							resultErrorCallBack(retObj.getInt("ret"),context.getString(R.string.login_info_out_of_time));

						}
					} else {
						resultErrorCallBack(retObj.getInt("ret"));
						// If msg is missing, getString throws after the one-argument hook has run,
						// and the catch below does not report again.
						resultErrorCallBack(retObj.getInt("ret"), retObj.getString("msg"));
						ErrorCallBack.processExc(retObj.getInt("ret"), retObj.getString("msg"), context);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A reply with an error ret has reached the error hooks already.
					if (retObj.optInt("ret", 0) == 0) {
						resultErrorCallBack(-100);
						resultErrorCallBack(-100, BaseApplication.m_appContext.getString(R.string.error_call_back_server_error));
					}
				}
			}
		}
	}

	/**
	 * 解析json字符串到数据类型对象
	 * 
	 * @param clazz
	 * @param data
	 *            json格式String
	 * @throws Exception
	 */
	private void parseList(Class<T> clazz, String data, TaskResult<CustomGroup<T>> taskResult)
			throws Exception {
		JsonObjectParser<T> subParser = new JsonObjectParser<T>(clazz);
		JsonArrayParser arrParser = new JsonArrayParser(subParser);
		arrParser.parseJson(taskResult, data);
		// ret here comes from what the parser stored in taskResult, not from the JSON object read
		// earlier.
		int ret = taskResult.getRet();
		if (ret == 0) {
			resultListCallBack(taskResult);
		} else {
			ErrorCallBack.processExc(ret, taskResult.getMsg(), context);
			resultErrorCallBack(ret);
			resultErrorCallBack(ret, taskResult.getMsg());
		}
	}
	
	/**
	 * 解析Json字符串到数据类型对象
	 * 
	 * @param clazz
	 * @param data
	 *            json格式String
	 * @throws Exception
	 */
	private void parseObject(Class<T> clazz, String data, TaskResult<T> taskResult)
			throws Exception {
		JsonObjectParser<T> subParser = new JsonObjectParser<T>(clazz);
		subParser.parseJson(taskResult, data);
		int ret = taskResult.getRet();
		if (ret == 0) {
			resultObjectCallBack(taskResult);
		} else {
			ErrorCallBack.processExc(ret, taskResult.getMsg(), context);
			resultErrorCallBack(ret);
			resultErrorCallBack(ret, taskResult.getMsg());
		}
	}

	/**
	 * 解析结果回调
	 * 
	 * @param taskResult
	 *            分类数组
	 */
	protected void resultListCallBack(TaskResult<CustomGroup<T>> taskResult) {
	};

	/**
	 * 解析结果回调
	 * 
	 * @param taskResult
	 *            分类
	 */
	protected void resultObjectCallBack(TaskResult<T> taskResult) {
	};

	/**
	 * 解析结果回调
	 * 
	 * @param retObj
	 *            JSONObject
	 */
	protected void resultCallBack(JSONObject retObj) {
	};
	/**
	 * 解析结果回调
	 *
	 * @param retObj
	 *            JSONArray
	 */
	protected void resultCallBack(JSONArray retObj) {
	};
	/**
	 * 解析结果回调
	 * 
	 * @param retCode 结果失败码
	 */
	protected void resultErrorCallBack(int retCode) {
	};
	/**
	 * 解析结果回调
	 *
	 * @param retCode 结果失败码
	 */
	protected void resultErrorCallBack(int retCode,String msg) {
	};
	
	/**
	 * 返回非本应用结果
	 * 
	 * @param retObj
	 */
	protected void resultThirdCallBack(JSONObject retObj) {
	}

	/**
	 * Called from onError before the toast and the error hooks; empty here.
	 */
	protected void onfail(){

	};

	/**
	 * 显示加载中
	 */
	private void showLoadingProgressDialog() {
		// The message comes through the overridable getter, so a subclass can change it without
		// touching the field.
		showProgressDialog(getLoadingMsg());
	}

	// 显示提示
	private void showProgressDialog(String message) {
		// The message only decides whether a dialog appears; WaitingDialog is not given the text.
		// message must not be null.
		if (!message.equals("no_loading")) {
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				loading = new WaitingDialog(context, R.style.dialog_bond_back_no_dim);
				loading.show();
			}
		}
	}

	// 取消提示
	private void dismissProgressDialog() {
		// The cast holds because loading is only assigned when context is an Activity. If that
		// Activity is finishing, the dialog is not dismissed here.
		if (loading != null && loading.isShowing()&& !((Activity) context).isFinishing()) {
			loading.dismiss();
		}
	}

	public String getLoadingMsg() {
		return loadingMsg;
	}
}
