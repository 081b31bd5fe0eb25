/*
 * Builds a JavaScript stub once in the constructor and injects it through a javascript: url while
 * each page loads. The stub's prompt calls come back to onJsPrompt, which decodes them and
 * dispatches by reflection through invoke and convert. mMethods is filled only in the constructor
 * and read on every call. mIsInjectedJS is cleared early in each load, so every new page gets the
 * stub again.
 */
package com.melreto.social.utils.webview.bridge;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.melreto.social.base.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 给网页注入 JS 对象 injectedName：它的每个方法对应 injectedCls 里第一个参数为 WebView 的 public static 方法。
 * 网页调用时经 prompt 传来 {"method":..,"args":[..]}（对象参数先转成 JSON 字符串），
 * 这里按方法名与参数个数找到 Java 方法调用，返回值作为 prompt 的结果。
 * 只有应用自己的 H5 页面（Constant.BASE_H5_HOST 下）会被注入并得到应答。
 */
public class InjectedChromeClient extends WebChromeClient {

    private final String mInjectedName;
    /**
     * Each method is stored under two keys. The bare name is used only to emit one JS function per
     * name, and name_arity is used for dispatch: foo(WebView, String, int) is stored as foo and
     * foo_2.
     */
    private final Map<String, Method> mMethods = new HashMap<>();
    private final String mInjectJs;
    private final Gson mGson = new Gson();
    protected boolean mIsInjectedJS;
    protected boolean mReady;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        mInjectedName = injectedName;
        // The stub returns early when window already has the object, so a second injection into
        // the same page does not replace it. Object arguments are turned into JSON strings, so
        // Java receives them as text.
        StringBuilder js = new StringBuilder("(function(){if(window.").append(injectedName)
                .append(")return;var call=function(m,a){var args=[];for(var i=0;i<a.length;i++){")
                .append("args.push(typeof a[i]==='object'&&a[i]!==null?JSON.stringify(a[i]):a[i]);}")
                .append("return prompt(JSON.stringify({method:m,args:args}));};window.")
                .append(injectedName).append("={");
        for (Method method : injectedCls.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // getMethods lists public methods, inherited ones included. Only static ones whose
            // first parameter is WebView are exposed, because Java fills that slot and the page
            // does not.
            if (!Modifier.isStatic(method.getModifiers()) || types.length == 0 || types[0] != WebView.class) {
                continue;
            }
            String name = method.getName();
            if (!mMethods.containsKey(name)) {
                js.append(name).append(":function(){return call('").append(name).append("',arguments);},");
            }
            // Overloads with the same arity share one key, so the one getMethods lists last takes
            // it; different arities each get their own key.
            mMethods.put(name + "_" + (types.length - 1), method);
            mMethods.put(name, method);
        }
        js.append("};})()");
        mInjectJs = js.toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress of 25 or less means a new load has begun, so the flag is cleared. The first
        // later event injects once, and only for pages under Constant.BASE_H5_HOST.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS && isOwnPage(view.getUrl())) {
            view.loadUrl("javascript:" + mInjectJs);
            mIsInjectedJS = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts from other pages get the default handling unchanged.
        if (!isOwnPage(url)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        Object value;
        try {
            JSONObject call = new JSONObject(message);
            value = invoke(view, call.getString("method"), call.optJSONArray("args"));
        } catch (Exception e) {
            // Bad JSON, an unknown method or an exception thrown by the Java method all fall back
            // to the default prompt handling, so no result is confirmed.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Null becomes an empty string; other values go through String.valueOf, so objects reach
        // JavaScript as their toString text, not JSON.
        result.confirm(value == null ? "" : String.valueOf(value));
        return true;
    }

    private static boolean isOwnPage(String url) {
        return url != null && url.startsWith(Constant.BASE_H5_HOST);
    }

    private Object invoke(WebView view, String name, JSONArray args) throws Exception {
        // Arity is the number of JS arguments: bridge.share('a', 1) looks up share_2. A missing or
        // non-array args counts as zero.
        int count = args == null ? 0 : args.length();
        Method method = mMethods.get(name + "_" + count);
        if (method == null) {
            throw new NoSuchMethodException(mInjectedName + "." + name + "/" + count);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        // Slot 0 is always the WebView that raised the prompt; the JS arguments fill the other
        // slots in order.
        values[0] = view;
        for (int i = 1; i < types.length; i++) {
            values[i] = convert(args.get(i - 1), types[i]);
        }
        return method.invoke(null, values);
    }

    private Object convert(Object arg, Class<?> type) {
        // JSON null and Java null both become null text; everything else, numbers and stringified
        // objects included, goes through String.valueOf.
        String text = arg == null || arg == JSONObject.NULL ? null : String.valueOf(arg);
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            // Numbers are parsed as double and truncated, so "3.9" gives 3; a missing value gives
            // 0, and non-numeric text throws.
            return text == null ? 0 : (int) Double.parseDouble(text);
        } else if (type == long.class || type == Long.class) {
            return text == null ? 0L : (long) Double.parseDouble(text);
        } else if (type == double.class || type == Double.class) {
            return text == null ? 0d : Double.parseDouble(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any case, gives true; null and all other text give false.
            return Boolean.parseBoolean(text);
        }
        // Any other type is read by Gson from the JSON text that the stub made from an object
        // argument.
        return text == null ? null : mGson.fromJson(text, type);
    }
}
