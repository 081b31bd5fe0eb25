package com.melreto.social.base;

import com.baidu.location.BDLocation;
import com.liulishuo.filedownloader.FileDownloader;
import com.melreto.social.bean.UserInfo;

/**
 * 应用入口（manifest 中的 application），保存登录会话与定位等全局状态
 */
public class BaseMainApp extends BaseApplication {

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
        sInstance = this;
        FileDownloader.setup(this);
    }
}
