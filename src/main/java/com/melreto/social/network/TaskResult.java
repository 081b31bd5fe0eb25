/*
 * A mutable holder for the reply envelope's ret, msg, data and end values, each with a getter and
 * setter. An unset ret or end reads as 0, and an unset msg or data reads as null.
 */
package com.melreto.social.network;

/**
 * 网络请求结果: the envelope {ret, msg, data, end} as the parsers fill it.
 */
public class TaskResult<T> {

    private int ret;
    private String msg;
    private T data;
    private int end;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
