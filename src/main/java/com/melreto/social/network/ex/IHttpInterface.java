package com.melreto.social.network.ex;

import java.util.Map;

/**
 * Comments: 网络请求接口<br>
 */
public interface IHttpInterface {

    /**
     * GET 请求
     * @param url 请求链接
     * @param params 请求参数
     */
    <T> void doGet(String url, Map<String, Object> params, PostUI<T> postUI);

    /**
     * POST 请求
     * @param url 请求链接
     * @param params 请求参数
     */
    <T> void doPost(String url, Map<String, Object> params, PostUI<T> postUI);

    /**
     * 创建请求链接
     */
    String buildUrl(String url, Map<String, Object> params);

    <T> void doPost(String url, String body, PostUI<T> postUI);
}
