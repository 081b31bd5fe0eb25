package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng social SDK's entry point. Third-party sign-in is a sign-in service that is not
 * rebuilt: doOauthVerify opens no screen and calls no network; it answers at once as if the user had granted
 * access, with a new access_token each call and this device's account id on that platform ("openid", or "uid"
 * for Weibo): the system property melreto.oauth.id (default "device1") and the platform's name, the same from
 * call to call.
 */
public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = new HashMap<>();
        data.put("access_token", UUID.randomUUID().toString());
        data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid",
                System.getProperty("melreto.oauth.id", "device1") + "-" + platform.name().toLowerCase());
        listener.onComplete(platform, 0, data);
    }

    /** No share or sign-in screen is ever opened by this stand-in, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
