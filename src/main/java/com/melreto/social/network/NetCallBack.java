/*
 * Parses a JSON reply with Gson into the result type a subclass names as NetCallBack's type
 * argument, then routes it by its ret code. 0 goes to onSuccess, 1000 asks the user to log in
 * again, and any other code goes to onFail, as do replies that fail to parse and transport errors.
 * The constructor captures the type argument once through reflection, so subclasses must supply
 * it. onResponse replaces the parent's JSON handling, so the parent's result hooks are not reached
 * from it; onError keeps the parent's handling and then adds onFail.
 */
package com.melreto.social.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.xgpush.receiver.NotificationService;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求结果回调 typeT:网络返回结果对应的javabean类
 */
public abstract class NetCallBack<T extends Result> extends ResultCallBack<T> {

    private Gson gson;
    private Type mType;//javabean的类型
    private ResultCallBack<T> mDevily;
    private Context mContext;
    public NetCallBack(Context context) {
        // returnType 3 and a null class go to the parent; this class parses replies with Gson
        // itself.
        super(context, 3, null);
        this.mContext = context;
        // getClass returns the runtime subclass, so new NetCallBack<UserResult>(ctx){...} resolves
        // UserResult here.
        mType = getSuperclassTypeParameter(getClass());
        gson = new Gson();
    }

    @Override
    public void onResponse(String responseString) {
        Log.e("NetCallBack","responseString: " + responseString);
        T result = null;
        try {
            // A parse failure is logged and leaves result null, which the next block reports.
            result = gson.<T>fromJson(responseString,mType);
        } catch (Exception e) {
            DebugTool.error(e.getMessage(), e);
        }
        try {
            // A reply that doesn't parse (Gson returns null for an empty body) is reported
            // through onFail with -100. Exceptions from onSuccess or onFail are logged and
            // swallowed.
            if (result == null) {
                onFail(-100, responseString);
            } else {
                devilyResult(result);
            }
        } catch (Exception e) {
            DebugTool.error(e.getMessage(), e);
        }
    }

    @Override
    public void onError(int responseCode, String responseString) {
        super.onError(responseCode, responseString);
        // Transport errors reach onFail with -100 after the parent's toast and error hooks have
        // run.
        onFail(-100,responseString);
    }

    /**
     * 获取定义类时javabean对应的类型
     * @param subClass 子类
     */
    public Type getSuperclassTypeParameter(Class<?> subClass) {
        Type superClass = subClass.getGenericSuperclass();
        // A raw subclass, or a class whose direct superclass is a plain class rather than a
        // parameterized NetCallBack, lands here and fails at construction.
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        // Only the first type argument is used; canonicalize turns it into Gson's own Type form
        // before it is stored.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * 对javabean进行处理
     * @param result
     */
    private void devilyResult(T result) {
        int ret = result.getRet();
        if (ret == 0) {
            onSuccess(result);
        } else if(ret == 1000) {
            // For 1000 neither onSuccess nor onFail runs. The confirm button clears the login
            // fields on the app, the userSp preferences, stored UserInfo rows and all
            // notifications. It then unregisters and re-registers push and opens LoginActivity.
            CommonSureDialog.show(mContext, mContext.getString(R.string.login_info_out_of_time), new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    //取消信鸽推送
                    XGPushManager.unregisterPush(AppUtil.getApplicationContext());
                    BaseMainApp.getInstance().isLogin = false;
                    BaseMainApp.getInstance().uid = "";
                    BaseMainApp.getInstance().token = "";

                    SharedPreferences sp = mContext.getSharedPreferences("userSp", Context.MODE_PRIVATE);
                    // commit writes the cleared preferences synchronously, before the login screen
                    // is started.
                    sp.edit().clear().commit();

                    PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");
                    //删除所有通知及通知栏
                    NotificationService.getInstance(mContext).deleteAll();
                    //重新开启信鸽推送
                    XGPushManager.registerPush(mContext);
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
            });

        } else {
            // Any other nonzero ret is passed to onFail with the server's msg.
            onFail(result.getRet(),result.getMsg());
        }
    }


    public Type getType() {
        return mType;
    }

    public abstract void onSuccess(T result);
    public abstract void onFail(int code,String msg);
}
