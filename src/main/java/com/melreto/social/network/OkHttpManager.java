package com.melreto.social.network;

import android.os.Handler;
import android.os.Looper;

import com.melreto.social.base.Constant;
import com.melreto.social.network.ex.HttpFactory;
import com.melreto.social.network.ex.PostUI;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求管理: every request of the app goes out here over OkHttp. Paths, with or without a
 * leading "/", are joined to Constant.BASE_ONLINE_SERVER; callbacks run on the main thread.
 * postAsyn/getAsyn drive a ResultCallBack; doGet/doPost hand a PostUI to the IHttpInterface.
 */
public class OkHttpManager {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * POST 表单请求
     */
    public static void postAsyn(String path, Map<String, Object> params, ResultCallBack callBack) {
        enqueue(new Request.Builder().url(url(path)).post(formBody(params)).build(), callBack);
    }

    /**
     * GET 请求, params go into the query string
     */
    public static void getAsyn(String path, Map<String, Object> params, ResultCallBack callBack) {
        enqueue(new Request.Builder().url(buildUrl(path, params)).build(), callBack);
    }

    public static void getAsyn(String path, ResultCallBack callBack) {
        getAsyn(path, null, callBack);
    }

    public static <T> void doGet(String path, Map<String, Object> params, PostUI<T> postUI) {
        HttpFactory.createHttpInterface().doGet(path, params, postUI);
    }

    public static <T> void doPost(String path, Map<String, Object> params, PostUI<T> postUI) {
        HttpFactory.createHttpInterface().doPost(path, params, postUI);
    }

    public static <T> void doPost(String path, String body, PostUI<T> postUI) {
        HttpFactory.createHttpInterface().doPost(path, body, postUI);
    }

    /**
     * 创建请求链接: the absolute address of path with params in its query string
     */
    public static String buildUrl(String path, Map<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build().toString();
    }

    /**
     * An absolute address is kept; a path gets the server's address before it.
     */
    public static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Constant.BASE_ONLINE_SERVER + (path.startsWith("/") ? path : "/" + path);
    }

    public static FormBody formBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    /**
     * Runs r at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * onStart, then onResponse (2xx) or onError (other status; 0 when no answer came), then onComplete.
     */
    private static void enqueue(Request request, final ResultCallBack callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(0, e.getMessage());
                        callBack.onComplete();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            callBack.onError(code, body);
                        }
                        callBack.onComplete();
                    }
                });
            }
        });
    }
}
