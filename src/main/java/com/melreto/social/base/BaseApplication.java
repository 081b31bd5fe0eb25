/*
 * Publishes the application context in a static field during onCreate; the field stays null until
 * then.
 */
package com.melreto.social.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类，保存全局 Context
 */
public class BaseApplication extends Application {

    public static Context m_appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        m_appContext = getApplicationContext();
    }
}
