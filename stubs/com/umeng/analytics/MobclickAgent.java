package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics agent: records the events and sign-ins it is given in memory
 * and sends nothing.
 */
public class MobclickAgent {
    /**
     * Unlike Umeng's agent, which uploads events, this list is never sent or trimmed, so every
     * event stays in it for the life of the process.
     */
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String profile;

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, new HashMap<String, String>());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId + (map.isEmpty() ? "" : map.toString()));
    }

    public static void onProfileSignIn(String userId) {
        onProfileSignIn("_adhoc", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        profile = provider + ":" + userId;
    }

    public static void onProfileSignOff() {
        profile = null;
    }
}
