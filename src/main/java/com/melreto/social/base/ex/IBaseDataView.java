package com.melreto.social.base.ex;

import android.content.Context;

/**
 * 定义页面基本的操作
 * **/
public interface IBaseDataView {

    /**
     * 获取当前的Context
     * **/
    Context getContext();
}
