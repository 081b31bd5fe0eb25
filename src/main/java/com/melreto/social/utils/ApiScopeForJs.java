/*
 * Static entry points that a web page calls, each taking the calling WebView and forwarding to the
 * JSHandler singleton. Calls that answer the page wrap the parameter and the view in a Command,
 * which turns success, fail or cancel into a call to the page's named JavaScript function with
 * code 0, 1 or 2. Every parameter class extends CallbackParam, which carries that function name.
 * share, showShare, navigation, back and close build no Command.
 */
package com.melreto.social.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 网页可调用的原生方法（由 InjectedChromeClient 注入为 window.Api）。
 * 参数里的 callback 为网页的回调函数名，结果以 callback(code, data) 回给网页：0 成功，1 失败，2 取消。
 */
public class ApiScopeForJs {

    /** 打开原生页面 */
    public static void startPage(WebView view, int page) {
        // With a null parameter, the Command has no callback name, so any result it reports is
        // dropped.
        JSHandler.get().startPage(new Command(null, view), page);
    }

    /** 打开原生页面并带参数：page 3 为图片预览（PreViewParam），其余为 H5PageParam */
    public static void startPage(WebView view, int page, String paramJson) {
        // Gson parses paramJson into PreViewParam for page 3 and into H5PageParam otherwise. Both
        // extend CallbackParam, so the page can name a callback to receive the result.
        Serializable param = new Gson().fromJson(paramJson, page == 3 ? PreViewParam.class : H5PageParam.class);
        JSHandler.get().startPage(new Command(param, view), page, param);
    }

    /** 支付，payType 0 支付宝、1 微信 */
    public static void payRequest(WebView view, String orderIds, String payType, double totalPrice, String callback) {
        // The callback name is wrapped in a CallbackParam so the payment result can reach the
        // page.
        JSHandler.get().payOrder(new Command(new CallbackParam(callback), view), orderIds, payType, totalPrice);
    }

    public static void share(WebView view, ShareParam param) {
        JSHandler.get().share(param);
    }

    /** 标题栏显示分享按钮 */
    public static void showShare(WebView view, ShareParam param) {
        JSHandler.get().showShare(param);
    }

    public static void navigation(WebView view, LocationParam param) {
        JSHandler.get().navigation(param);
    }

    public static void copy(WebView view, CopyParam param) {
        // param serves both as the Command's callback source and as the content to copy.
        JSHandler.get().copy(new Command(param, view), param);
    }

    public static void back(WebView view) {
        JSHandler.get().back();
    }

    public static void close(WebView view) {
        JSHandler.get().close();
    }

    /**
     * 一次网页调用：结果通过参数里的 callback 回给网页
     */
    public static class Command {
        /**
         * Only a CallbackParam supplies a callback name. Any other value, including null, makes
         * every result a no-op.
         */
        private final Serializable param;
        private final WebView webView;

        public Command(Serializable param, WebView webView) {
            this.param = param;
            this.webView = webView;
        }

        public void success(String result) {
            callback(0, result);
        }

        public void fail(String msg) {
            callback(1, msg);
        }

        public void cancel() {
            // Cancel sends an empty string as data.
            callback(2, "");
        }

        private void callback(int code, String data) {
            String callback = param instanceof CallbackParam ? ((CallbackParam) param).getCallback() : null;
            // Nothing is sent without both a WebView and a non-empty callback name. Otherwise the
            // page runs callback(code, data), with data turned into a quoted JSON string by
            // JSONObject.quote. For example, success("ok") with callback onPay loads
            // javascript:onPay(0,"ok"), and null data becomes "".
            if (webView != null && !TextUtils.isEmpty(callback)) {
                webView.loadUrl("javascript:" + callback + "(" + code + "," + JSONObject.quote(data == null ? "" : data) + ")");
            }
        }
    }

    /**
     * The no-arg constructor leaves callback null. In that case Command sends nothing unless a
     * callback field is filled in, for example by Gson.
     */
    public static class CallbackParam implements Serializable {
        private String callback;

        public CallbackParam() {
        }

        public CallbackParam(String callback) {
            this.callback = callback;
        }

        public String getCallback() {
            return callback;
        }
    }

    /**
     * Gson fills these fields by name from paramJson. Missing keys leave id at 0 and the strings
     * null.
     */
    public static class H5PageParam extends CallbackParam {
        private int id;
        private String nickname;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * urls is null when the JSON omits it, and currentIndex defaults to 0.
     */
    public static class PreViewParam extends CallbackParam {
        private List<String> urls;
        private int currentIndex;

        public List<String> getUrls() {
            return urls;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }
    }

    /**
     * type 为空时弹出分享面板，否则直接分享到 weixin / moment / qq / qzone / weibo；
     * success、fail 为分享成功、失败时回给网页的内容
     */
    public static class ShareParam extends CallbackParam {
        private String type;
        private String title;
        private String description;
        private String url;
        private String cover;
        private String success;
        private String fail;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public String getSuccess() {
            return success;
        }

        public String getFail() {
            return fail;
        }
    }

    public static class LocationParam extends CallbackParam {
        /**
         * Coordinates are kept as the strings the page sent.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }

    public static class CopyParam extends CallbackParam {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
