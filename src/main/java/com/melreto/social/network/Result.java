package com.melreto.social.network;

import com.melreto.social.bean.AutoType;

/**
 * 网络请求结果的javabean: the whole envelope {ret, msg, data}, parsed by NetCallBack with Gson.
 */
public class Result<T> implements AutoType {

    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
