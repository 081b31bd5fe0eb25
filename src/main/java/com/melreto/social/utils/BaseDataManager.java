/*
 * Base for the request managers. It turns a parameter bean into a map of request fields without
 * its "url" entry and can add the stored login uid and token to that map.
 */
package com.melreto.social.utils;

import android.util.Log;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.BaseParam;

import java.util.HashMap;
import java.util.Map;

public class BaseDataManager {
    protected void setToken(Map<String, Object> param) {
        if (param == null)
            param = new HashMap<>();
        // uid and token are read from the application singleton at the moment of the call, so they
        // reflect the current login.
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
    }

    protected <P extends BaseParam> Map<String, Object> createParam(P param, boolean shouldLogin) {
        Map<String, Object> _param = null;
        if (param != null) {
            _param = BeanToMap.bean2Map(param);
            // The url is the request address, which callers pass to OkHttpManager on its own, so
            // it is removed from the fields sent with the request.
            _param.remove("url");
        }
        // Logged before the login fields go in, so uid and token stay out of the system log.
        Log.i(TAG, "param: " + _param);
        if (shouldLogin)
            setToken(_param);
        return _param;
    }

    private static final String TAG = "param";
}
