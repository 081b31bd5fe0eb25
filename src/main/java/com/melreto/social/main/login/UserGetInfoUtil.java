/*
 * Lazy singleton helper for login data. It builds the MD5 sign that verification-code requests
 * carry. It also fetches the logged-in user's profile; the callback stores the profile in
 * BaseMainApp, marks the login in the "userSp" preferences, and replaces the stored UserInfo row
 * on a background thread.
 */
package com.melreto.social.main.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.utils.BasicTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息方法封装
 */
public class UserGetInfoUtil {

    /**
     * volatile makes a fully built instance visible to other threads under the double-checked lock
     * in getInstance.
     */
    private volatile static UserGetInfoUtil mInstance;

    private UserGetInfoUtil(){

    }

    /**
     * The null check outside the lock skips locking once the instance exists; the check inside
     * stops two threads from each creating one.
     */
    public static UserGetInfoUtil getInstance(){
        // 对象锁(线程安全的,双重检锁)
        if(mInstance == null){
            synchronized (UserGetInfoUtil.class){
                if(mInstance == null){
                    mInstance = new UserGetInfoUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * 获取短信验证码签名
     */
    public String getVerifyCodeSign(String areaCode,String mobile,String type){
        // Field order is fixed. For example, areaCode 86, mobile 12345 and type bindMobile hash
        // the text "areaCode=86&mobile=12345&type=bindMobile" with a fixed suffix appended.
        return BasicTool.getMd5("areaCode="+areaCode+"&mobile="+mobile+"&type="+ type +"YOUR_SIGN_SECRET");
    }

    /**
     * 获取用户详细信息
     */
    public void getUserInfo(Context context){
        String relativeUrl = "";
        Map<String, Object> params = null;
        // Does nothing when not logged in: no request is sent and no callback runs.
        if (BaseMainApp.getInstance().isLogin) {
            params = new HashMap<String, Object>();
            params.put("uid", BaseMainApp.getInstance().uid);
            params.put("token",BaseMainApp.getInstance().token);
            relativeUrl = "app2/user/info";
            OkHttpManager.getAsyn(relativeUrl, params,new GetUserInfo(context, 2, UserInfo.class));
        }
    }


    private class GetUserInfo extends ResultCallBack<UserInfo>{

        private Context context;

        public GetUserInfo(Context context, int returnType,
                           Class<UserInfo> clazz) {
            super(context, returnType, clazz);
            this.context = context;
        }

        @Override
        protected void resultObjectCallBack(TaskResult<UserInfo> result) {
            super.resultObjectCallBack(result);

            // The fetched profile replaces userInfo, and its token and uid are overwritten with
            // the app's current values.
            BaseMainApp.getInstance().userInfo = result.getData();
            BaseMainApp.getInstance().userInfo.setToken(BaseMainApp.getInstance().token);
            BaseMainApp.getInstance().userInfo.setUid(BaseMainApp.getInstance().uid);
            BaseMainApp.getInstance().isLogin = true;

            SharedPreferences sp = context.getSharedPreferences("userSp",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userName", BaseMainApp.getInstance().uid);
            editor.putBoolean("userIsLogin", true);
            // commit writes synchronously, so the flags are saved before the database step starts.
            editor.commit();
            saveDataBasesIfNotExist(BaseMainApp.getInstance().userInfo);
        }

        @Override
        protected void resultErrorCallBack(int ret) {
            super.resultErrorCallBack(ret);
        }
    }

    /**
     * 登陆后userinfo信息存储
     */
    private void saveDataBasesIfNotExist(final UserInfo userInfo) {
        // Runs on its own thread so database work stays off the caller's thread. It deletes every
        // row with modelId > 0 and then adds the new profile, whether or not any rows existed.
        new Thread() {
            public void run() {
                CustomGroup<UserInfo> group = PersistentUtils
                        .getModelList(UserInfo.class, " modelId>0");
                if (group == null || group.size() == 0) {
                    PersistentUtils.addModel(userInfo);
                } else {
                    for (UserInfo model : group) {
                        PersistentUtils.delete(model);
                    }
                    PersistentUtils.addModel(userInfo);
                }
            }
        }.start();
    }
}
