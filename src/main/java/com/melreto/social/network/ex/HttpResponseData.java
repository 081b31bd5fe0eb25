package com.melreto.social.network.ex;

/**
 * 请求成功后交给PostUI的数据: "data" parsed into T, the "end" flag of a page and the "count" of a list.
 */
public class HttpResponseData<T> {

    private T data;
    private int end;
    private int count;

    public HttpResponseData(T data, int end) {
        this.data = data;
        this.end = end;
    }

    public HttpResponseData(T data, int end, int count) {
        this(data, end);
        this.count = count;
    }

    public T getData() {
        return data;
    }

    public int getEnd() {
        return end;
    }

    /** "count" of the answer: the total number of items of a list */
    public int getCount() {
        return count;
    }
}
