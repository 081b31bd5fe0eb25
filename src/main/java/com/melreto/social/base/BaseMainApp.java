/*
 * Application entry point that keeps session, location, counters and fee settings in public fields
 * reached through getInstance. onCreate publishes the instance first, then restores a saved login,
 * starts downloads, event reporting and two home reports, and registers a receiver. That receiver
 * handles an expired login by wiping the session and opening the login screen.
 */
package com.melreto.social.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.liulishuo.filedownloader.FileDownloader;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.xgpush.receiver.NotificationService;
import com.tencent.android.tpush.XGPushManager;

/**
 * 应用入口（manifest 中的 application），保存登录会话与定位等全局状态
 */
public class BaseMainApp extends BaseApplication {

    /** 服务器返回登录信息过期（ret 1000）时发出的广播 */
    public static final String ACTION_LOGIN_INFO_OUT_OF_DATE = "com.melreto.social.ACTION_LOGIN_INFO_OUT_OF_DATE";

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static BaseMainApp sInstance;

    /** 登录会话 */
    public boolean isLogin;
    public String uid = "";
    public String token = "";
    public UserInfo userInfo;

    /** 定位 */
    public BDLocation location;
    public double lat;
    public double lon;
    public String mCity;

    /** 未读消息数、好友请求数 */
    public int easeCount;
    public int friendRequestCount;

    /** 提现手续费与兑换比例 */
    public int poundage;
    public int ratio;

    public static BaseMainApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything later in onCreate can reach the instance through
        // getInstance.
        sInstance = this;
        restoreSession();
        FileDownloader.setup(this);
        EventReport.getInstance().start();
        HomeAPIManager.getInstance().bootReport();
        HomeAPIManager.getInstance().checkReportEvent();
        registerReceiver(new LoginInfoOutOfDateReceiver(), new IntentFilter(ACTION_LOGIN_INFO_OUT_OF_DATE));
    }

    /**
     * 恢复上次登录保存的会话：userSp 中的登录标记与数据库中的 UserInfo
     */
    private void restoreSession() {
        SharedPreferences sp = getSharedPreferences("userSp", Context.MODE_PRIVATE);
        // Both the saved flag and at least one stored UserInfo row are needed. If either is
        // missing, isLogin stays false and uid and token stay empty.
        if (!sp.getBoolean("userIsLogin", false)) {
            return;
        }
        CustomGroup<UserInfo> users = PersistentUtils.getModelList(UserInfo.class, " modelId>0");
        if (users == null || users.isEmpty()) {
            return;
        }
        // The first row returned is taken as the logged-in user.
        userInfo = users.get(0);
        uid = userInfo.getUid();
        token = userInfo.getToken();
        isLogin = true;
    }

    /**
     * 登录信息过期：清除保存的会话，打开登录页
     */
    private class LoginInfoOutOfDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Push is unregistered before the session is cleared and registered again afterwards,
            // around the wipe of memory, preferences, stored user rows and notifications.
            XGPushManager.unregisterPush(context);
            isLogin = false;
            uid = "";
            token = "";
            userInfo = null;
            getSharedPreferences("userSp", Context.MODE_PRIVATE).edit().clear().commit();
            PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");
            NotificationService.getInstance(context).deleteAll();
            XGPushManager.registerPush(context);
            // The receiver is registered on the application, so this context is not an activity,
            // and starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
