package com.melreto.social.network.ex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;
import com.melreto.social.R;
import com.melreto.social.network.Loading;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 网络请求结果回调(新): "data" of the reply is parsed with Gson into the T of the caller's
 * anonymous subclass, e.g. new PostUI&lt;List&lt;Foo&gt;&gt;(){...}. Both callbacks run on the main thread.
 * Built with an Activity context, a loading dialog shows while the request runs.
 */
public abstract class PostUI<T> {

    private Context context;
    private String loadingMsg;
    private Dialog loading;

    public PostUI() {
    }

    public PostUI(Context context, String loadingMsg) {
        this.context = context;
        this.loadingMsg = loadingMsg;
    }

    public abstract void onSucceed(HttpResponseData<T> data);

    public abstract void onFailed(int code, String msg);

    /**
     * 获取data对应的类型: T as the subclass declares it, or Object when it is not declared.
     */
    public Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            if (!(type instanceof TypeVariable)) {
                return $Gson$Types.canonicalize(type);
            }
        }
        return Object.class;
    }

    /**
     * 显示加载中 (main thread)
     */
    public void showLoading() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (TextUtils.isEmpty(loadingMsg) || "loading".equals(loadingMsg)) {
                loading = new Loading(context, R.style.dialog_bond_back_no_dim);
            } else {
                loading = new Loading(context, R.style.dialog_bond_back_no_dim, loadingMsg);
            }
            loading.show();
        }
    }

    /**
     * 取消加载中 (main thread)
     */
    public void dismissLoading() {
        if (loading != null && loading.isShowing() && !((Activity) context).isFinishing()) {
            loading.dismiss();
        }
        loading = null;
    }
}
