/*
 * Provides one lazily created Handler bound to the main looper, so work posted through it runs on
 * the main thread; the synchronized getter keeps concurrent first calls from creating two.
 */
package com.melreto.social.base.ex;

import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的主线程 Handler
 */
public class SingleHandler extends Handler {

    private static SingleHandler sInstance;

    private SingleHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SingleHandler getsInstance() {
        if (sInstance == null) {
            sInstance = new SingleHandler();
        }
        return sInstance;
    }
}
