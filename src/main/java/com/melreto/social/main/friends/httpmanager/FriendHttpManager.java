/*
 * Lazily created singleton that sends friend-related HTTP requests through OkHttpManager and
 * reports back through FriendCallback. getCircleIdfromHx fills a parameter map with the group ID
 * plus uid and token from BaseMainApp. It then passes down a chain of request overloads that fill
 * in defaults (no loading, application context). The last overload wraps the caller's callback in
 * a ResultCallBack that turns every JSON object or array reply into its string form, so finish()
 * always receives a String that the caller must parse.
 */
package com.melreto.social.main.friends.httpmanager;

import android.content.Context;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendHttpManager {

    public static enum RequestType {
        GET, POST
    }

    public static enum SearchType {
        // 黑夹心号搜索 nick号搜索  手机号搜索
        MELRETO, NICK, PHONE
    }

    /**
     * volatile lets the double-checked locking in getInstance() publish a fully constructed
     * instance to other threads.
     */
    private static volatile FriendHttpManager mInstance = null;

    public static FriendHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (FriendHttpManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (mInstance == null) {
                    mInstance = new FriendHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据环信群ID获取圈子ID
     * @param hxId
     * @param callback
     */
    public void getCircleIdfromHx(String hxId, final FriendCallback callback) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("hxGroupId", hxId);
        param.put("uid", BaseMainApp.getInstance().uid);
        param.put("token", BaseMainApp.getInstance().token);
        String url = "app2/coterie/get_coterie_info_by_groupId";
        request(RequestType.GET, url, param, 3, new FriendCallback() {
            @Override
            public void finish(Object result) {
                try {
                    // The cast holds because the final request overload passes only strings to
                    // finish(); a reply without coterieId makes getString throw, and the exception
                    // message is then reported through error().
                    JSONObject o = new JSONObject((String)result);
                    callback.finish(o.getString("coterieId"));
                }catch (JSONException e) {
                    e.printStackTrace();
                    callback.error("" + e.getMessage());
                }
            }

            @Override
            public void error(String errorStr) {
                callback.error(errorStr);
            }
        });
    }

    private void request(FriendHttpManager.RequestType requestType, final String url, Map<String, Object> param,
                         int returnType, final FriendCallback callback) {
        // Same request with isShowLoading defaulted to false.
        request(false, requestType, url, param, returnType, callback);
    }

    private void request(boolean isShowLoading, FriendHttpManager.RequestType requestType, final String url, Map<String, Object> param,
                         int returnType, final FriendCallback callback) {
        // Fills in the application-wide context held by BaseApplication.
        request(BaseApplication.m_appContext, isShowLoading, requestType, url, param, returnType, callback);
    }

    private void request(Context context, final boolean isShowLoading, FriendHttpManager.RequestType requestType, final String url, Map<String, Object> param,
                         int returnType, final FriendCallback callback) {
        ResultCallBack requestCallBack = new ResultCallBack(context, returnType, AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject json) {
                // A null callback is tolerated, so the request can be sent without anyone
                // receiving the reply.
                if (callback != null) {
                    callback.finish(json.toString());
                }
            }

            @Override
            public String getLoadingMsg() {
                // Chooses between two fixed strings based on isShowLoading.
                return isShowLoading ? "loading..." : "no_loading";
            }

            @Override
            protected void resultCallBack(JSONArray json) {
                if (callback != null) {
                    callback.finish(json.toString());
                }
            }

            @Override
            protected void resultErrorCallBack(int ret, String msg) {
                if (callback != null) {
                    // Prefixing an empty string turns a null msg into the text "null" rather than
                    // passing null on.
                    callback.error("" + msg);
                }
            }
        };
        // Only GET and POST exist; the default branch sends nothing and invokes no callback.
        switch (requestType) {
            case GET:
                getRequest(url, param, requestCallBack);
                break;
            case POST:
                postRequest(url, param, requestCallBack);
                break;
            default:
                break;
        }
    }

    //post请求
    private void postRequest(String url, Map<String, Object> param, ResultCallBack callback) {
        OkHttpManager.postAsyn(url, param, callback);
    }

    //get请求
    private void getRequest(String url, Map<String, Object> param, ResultCallBack callback) {
        OkHttpManager.getAsyn(url, param, callback);
    }
}
