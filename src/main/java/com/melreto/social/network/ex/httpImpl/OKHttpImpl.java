/*
 * Implements IHttpInterface on OkHttpManager's shared client. Each public method builds a request
 * with OkHttpManager's URL and form helpers and hands it to execute. execute shows the PostUI's
 * loading dialog on the main thread. On OkHttp's thread it then reads the body, checks the status
 * and parses the envelope. Finally it returns to the main thread to dismiss the dialog and call
 * onSucceed or onFailed once.
 */
package com.melreto.social.network.ex.httpImpl;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.IHttpInterface;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.AppUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Comments: OkHttp的网络请求实现<br>
 * The reply's envelope {ret, msg, data, end} is read here: ret 0 gives onSucceed with data parsed
 * into the PostUI's type; any other ret gives onFailed(ret, msg), and 1000 first sends the
 * login-expired broadcast. An HTTP error status gives onFailed(status), no answer at all -1008.
 */
public class OKHttpImpl implements IHttpInterface {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 网络不可用 */
    private static final int NET_FAIL = -1008;
    /** 结果无法解析 */
    private static final int PARSE_FAIL = -1;

    private final Gson gson = new Gson();

    @Override
    public <T> void doGet(String url, Map<String, Object> params, PostUI<T> postUI) {
        execute(new Request.Builder().url(buildUrl(url, params)).build(), postUI);
    }

    @Override
    public <T> void doPost(String url, Map<String, Object> params, PostUI<T> postUI) {
        execute(new Request.Builder().url(OkHttpManager.url(url)).post(OkHttpManager.formBody(params)).build(), postUI);
    }

    @Override
    public String buildUrl(String url, Map<String, Object> params) {
        return OkHttpManager.buildUrl(url, params);
    }

    @Override
    public <T> void doPost(String url, String body, PostUI<T> postUI) {
        // A null body is sent as an empty string.
        RequestBody requestBody = RequestBody.create(JSON, body == null ? "" : body);
        execute(new Request.Builder().url(OkHttpManager.url(url)).post(requestBody).build(), postUI);
    }

    private <T> void execute(Request request, final PostUI<T> postUI) {
        // With no PostUI the request is still sent, but nothing is shown or reported.
        if (postUI != null) {
            OkHttpManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postUI.showLoading();
                }
            });
        }
        OkHttpManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread for connection errors, timeouts and cancellation. fail
                // moves the report to the main thread.
                fail(postUI, NET_FAIL, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (postUI == null) {
                    // Closing releases the connection, since the body is never read in this case.
                    response.close();
                    return;
                }
                String body;
                try {
                    // string() reads the whole body and closes it. A read error goes through
                    // onFailure and is reported as NET_FAIL, -1008.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    // A non-2xx status skips envelope parsing, and the raw body becomes the
                    // message. For example, a 500 reply passes code 500 with the server's error
                    // text.
                    fail(postUI, response.code(), body);
                    return;
                }
                final int ret;
                final String msg;
                final HttpResponseData<T> data;
                try {
                    // Throws a RuntimeException, reported as PARSE_FAIL (-1), when the body is not
                    // a JSON object or lacks ret. The same happens when Gson cannot turn data into
                    // the PostUI's type.
                    JsonObject result = new JsonParser().parse(body).getAsJsonObject();
                    ret = result.get("ret").getAsInt();
                    msg = string(result.get("msg"));
                    // data, end and count are parsed only when ret is 0, so a failing ret with odd
                    // data still reaches onFailed with the server's msg. For example,
                    // {"ret":0,"data":[...],"end":1} gives end 1 and count 0.
                    data = ret == 0 ? new HttpResponseData<T>(OKHttpImpl.this.<T>parse(result.get("data"), postUI.getType()),
                            result.has("end") ? result.get("end").getAsInt() : 0,
                            result.has("count") ? result.get("count").getAsInt() : 0) : null;
                } catch (RuntimeException e) {
                    fail(postUI, PARSE_FAIL, e.getMessage());
                    return;
                }
                OkHttpManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postUI.dismissLoading();
                        if (ret == 0) {
                            postUI.onSucceed(data);
                            return;
                        }
                        // The broadcast is sent first, and onFailed still follows for ret 1000.
                        if (ret == 1000) {
                            AppUtil.getApplicationContext().sendBroadcast(new Intent("com.melreto.social.ACTION_LOGIN_INFO_OUT_OF_DATE"));
                        }
                        postUI.onFailed(ret, msg);
                    }
                });
            }
        });
    }

    /**
     * data into T; a String T takes a string as it is and anything else as its JSON text.
     */
    @SuppressWarnings("unchecked")
    private <T> T parse(JsonElement data, Type type) {
        if (data == null || data.isJsonNull()) {
            // A missing or JSON null data yields null, so onSucceed may get an HttpResponseData
            // whose getData() is null.
            return null;
        }
        // For a String T the data is taken as text. For example, "abc" gives abc, and {"a":1}
        // gives the text {"a":1}.
        if (type == String.class) {
            return (T) string(data);
        }
        return gson.fromJson(data, type);
    }

    private static String string(JsonElement e) {
        // A missing or null msg becomes "", so onFailed never gets a null message on the envelope
        // path.
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static <T> void fail(final PostUI<T> postUI, final int code, final String msg) {
        if (postUI == null) {
            return;
        }
        OkHttpManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postUI.dismissLoading();
                postUI.onFailed(code, msg);
            }
        });
    }
}
