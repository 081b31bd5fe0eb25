/*
 * Singleton front end for requests built from any BaseParam. The four static methods choose GET or
 * POST and whether createParam adds login fields. statistics posts a social-action record to a
 * fixed path. doGet and doPost take a ready field map and a PostUI callback, and add uid and token
 * only while the user is logged in. createParam, by contrast, adds them whenever login is
 * requested, whatever the login state.
 */
package com.melreto.social.utils;

import android.content.Context;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.BaseParam;
import com.melreto.social.bean.ShareStatisticsParam;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.Result;
import com.melreto.social.network.ex.PostUI;

import java.util.Map;

public class CommonDataManager extends BaseDataManager {
    private static CommonDataManager instance;

    private CommonDataManager() {
    }

    /**
     * Lazy creation, locked only while the instance is still null, with a second check inside the
     * lock.
     */
    public static CommonDataManager getInstance() {
        if (instance == null) {
            synchronized (CommonDataManager.class) {
                if (instance == null) {
                    instance = new CommonDataManager();
                }
            }
        }
        return instance;
    }

    public static <T> void getAsync(NetCallBack<Result<T>> callBack, BaseParam param) {
        getInstance()._getAsync(callBack, param, true);
    }

    public static <T> void getAsyncNoLogin(NetCallBack<Result<T>> callBack, BaseParam param) {
        getInstance()._getAsync(callBack, param, false);
    }

    public static <T> void postAsync(NetCallBack<Result<T>> callBack, BaseParam param) {
        getInstance()._postAsync(callBack, param, true);
    }

    public static <T> void postAsyncNoLogin(NetCallBack<Result<T>> callBack, BaseParam param) {
        getInstance()._postAsync(callBack, param, false);
    }

    /**
     * Reports one user action to "/app2/tools/add_user_social_action" with object type, object id
     * and action type. It always asks for login fields. The outcome is only logged, and the caller
     * gets nothing back.
     */
    public static void statistics(Context context, int objectType, String objectId, int actionType) {
        getInstance()._postAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(Result<String> result) {
                DebugTool.info("statistics success!");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                DebugTool.info("statistics fail!");

            }
        }, ShareStatisticsParam.create("/app2/tools/add_user_social_action").objType(objectType).objId(objectId)
                .actionType(actionType), true);

    }

    /**
     * param must be non-null, because its url is read before createParam.
     */
    public <T> void _postAsync(NetCallBack<Result<T>> callBack, BaseParam param, boolean shouleLogin) {
        OkHttpManager.postAsyn(param.getUrl(), createParam(param, shouleLogin), callBack);
    }

    public <T> void _getAsync(NetCallBack<Result<T>> callBack, BaseParam param, boolean shouleLogin) {
        OkHttpManager.getAsyn(param.getUrl(), createParam(param, shouleLogin), callBack);
    }

    /**
     * The caller's map is changed in place by fillLogin, so it must be non-null and writable.
     */
    public static <T> void doGet(String url, Map<String, Object> params, PostUI<T> pui) {
        fillLogin(params);
        OkHttpManager.doGet(url, params, pui);
    }

    public static <T> void doPost(String url, Map<String, Object> params, PostUI<T> pui) {
        fillLogin(params);
        OkHttpManager.doPost(url, params, pui);
    }

    private static Map<String, Object> fillLogin(Map<String, Object> param) {
        // A user who is not logged in sends the map unchanged. It is returned only for chaining,
        // and both callers ignore the return value.
        if (BaseMainApp.getInstance().isLogin) {
            param.put("uid", BaseMainApp.getInstance().uid);
            param.put("token", BaseMainApp.getInstance().token);
        }
        return param;
    }
}
