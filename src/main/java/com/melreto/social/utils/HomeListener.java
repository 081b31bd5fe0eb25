/*
 * Registers a receiver for the close-system-dialogs broadcast and maps its reason extra to
 * callbacks: homekey goes to onHomePressed and recentapps to onHomeLongPressed. startWatch and
 * stopWatch must be paired on the same context, and the listener can be set before or after
 * starting.
 */
package com.melreto.social.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键（系统关闭对话框的广播，reason 为 homekey / recentapps）
 */
public class HomeListener {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeListener(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // A second startWatch without a stopWatch is ignored, so the receiver is never registered
        // twice.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra(REASON);
                // Other reasons, and any broadcast with no listener set, are dropped silently.
                if (mListener == null || reason == null) {
                    return;
                }
                if (REASON_HOME_KEY.equals(reason)) {
                    mListener.onHomePressed();
                } else if (REASON_RECENT_APPS.equals(reason)) {
                    mListener.onHomeLongPressed();
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Cleared so that a repeated stopWatch does nothing and a later startWatch registers
            // anew.
            mReceiver = null;
        }
    }
}
