package com.melreto.social.easemob.easeui.model;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melreto.social.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EasyUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Notifies new chat messages in the status bar. A subclass builds the notification in
 * sendNotification; this base knows whether the app is in front and keeps the counts.
 */
public class EaseNotifier {

    /** Lets the app change a notification's texts, icon and target. */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected String packageName;
    /** what a message of each type did: 0 text, 1 image, 2 voice, 3 location, 4 video, 5 file */
    protected String[] msgs;
    /** messages and senders notified while the app was in the background */
    protected int notificationNum;
    protected Set<String> fromUsers = new HashSet<>();
    protected EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = context.getApplicationInfo().packageName;
        msgs = context.getResources().getStringArray(R.array.ease_notify_msgs);
        return this;
    }

    /** Notifies the message, telling the subclass whether the app is in front. */
    public synchronized void onNewMsg(EMMessage message) {
        boolean isForeground = EasyUtils.getTopActivityName(appContext).startsWith(packageName);
        if (isForeground) {
            notificationNum = 0;
            fromUsers.clear();
        }
        sendNotification(message, isForeground, true);
    }

    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
    }
}
