package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the XG (Tencent) push service (a push server, not rebuilt). Registering keeps the
 * account alias and answers the callback with a device token; no push is ever delivered, so no
 * activity is ever started from a tapped notification.
 */
public class XGPushManager {
    private static String account;
    private static boolean registered;

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static synchronized void registerPush(Context context, String alias, XGIOperateCallback callback) {
        account = alias;
        registered = true;
        if (callback != null) {
            callback.onSuccess(context.getPackageName() + (alias == null ? "" : ":" + alias), 0);
        }
    }

    public static synchronized void unregisterPush(Context context) {
        account = null;
        registered = false;
    }

    /** Non-null only for a screen opened from a tapped push, which never happens here. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
