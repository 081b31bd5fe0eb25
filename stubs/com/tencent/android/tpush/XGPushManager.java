package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the XG (Tencent) push service (a push server, not rebuilt). Registering keeps the
 * account alias and answers the callback with a device token; no push is ever delivered. A tapped
 * notification is handed in with tapNotification: the next onActivityStarted returns it, once.
 */
public class XGPushManager {
    private static String account;
    private static boolean registered;
    private static String tappedContent;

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

    /** A notification with this custom content (JSON text) was tapped; the next screen started gets it. */
    public static synchronized void tapNotification(String customContent) {
        tappedContent = customContent;
    }

    /** Non-null only for the first screen started after a tapped notification. */
    public static synchronized XGPushClickedResult onActivityStarted(Activity activity) {
        if (tappedContent == null) {
            return null;
        }
        XGPushClickedResult result = new XGPushClickedResult(tappedContent);
        tappedContent = null;
        return result;
    }
}
