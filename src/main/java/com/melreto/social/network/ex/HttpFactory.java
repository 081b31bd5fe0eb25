/*
 * Returns a new OKHttpImpl as the IHttpInterface, creating a fresh instance on each call.
 */
package com.melreto.social.network.ex;

import com.melreto.social.network.ex.httpImpl.OKHttpImpl;

/**
 * Comments: 网络请求方式创建工厂<br>
 */
public class HttpFactory {

    /**
     * 创建网络请求类型
     */
    public static IHttpInterface createHttpInterface(){
        return new OKHttpImpl();
    }
}
