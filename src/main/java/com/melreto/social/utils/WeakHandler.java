/*
 * Adds no behaviour to Handler. The constructors that take no Looper bind to the calling thread's
 * Looper when it has one and otherwise to the main Looper, so they also work on threads without a
 * loop.
 */
package com.melreto.social.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 页面用的 Handler，页面销毁时由调用者 removeMessages / removeCallbacksAndMessages
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper) {
        super(looper);
    }
}
