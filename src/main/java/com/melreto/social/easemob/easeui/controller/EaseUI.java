package com.melreto.social.easemob.easeui.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chat screens that are in the foreground, so that a new message is notified only when
 * no chat screen shows it.
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private final List<Activity> activityList = new ArrayList<>();

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivies() {
        return !activityList.isEmpty();
    }
}
