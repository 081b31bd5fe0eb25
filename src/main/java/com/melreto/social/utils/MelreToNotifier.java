/*
 * Posts system notifications for incoming chat messages, using state inherited from EaseNotifier
 * (appContext, notificationManager, notificationInfoProvider, msgs, notificationNum, fromUsers).
 * create builds an instance and initialises it with the application context. onNewMsg runs the
 * base handling and then refreshes the unread count. sendNotification builds ticker and body text
 * from the message's sender extension fields and lets an info provider override text and icon. It
 * drops battle messages and gets a tap intent from chat, which routes to singleChat or groupChat.
 * Only one-to-one chat messages are posted, keyed by the sender's numeric id.
 */
package com.melreto.social.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.easemob.easeui.model.EaseNotifier;
import com.melreto.social.easemob.easeui.utils.EaseCommonUtils;
import com.melreto.social.easemob.easeui.utils.EaseSmileUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.service.FloatViewService;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EasyUtils;

/**
 * Melreto Notifier
 *
 */
public class MelreToNotifier extends EaseNotifier {

    //创建并初始化通知器
    public static MelreToNotifier create() {
        MelreToNotifier easeNotifier = new MelreToNotifier();
        easeNotifier.init(BaseApplication.m_appContext);
        return easeNotifier;
    }

    /*
    * handle the new messages received
    * */
    @Override
    public synchronized void onNewMsg(EMMessage message) {
        super.onNewMsg(message);
        // Called after super.onNewMsg returns, for every new message.
        EasemobHelper.getInstance().notifyUnRead();
    }


    @Override
    protected void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        //通知用户id
        String username = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_ID, message);
        //通知用户昵称
        String fromNm = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, message);

        try {
            // The ticker is the sender nickname, a space, then a phrase from msgs chosen by
            // message type. An IMAGE from "Nick" gives "Nick " + msgs[1], and unlisted types add
            // nothing after the space.
            String notifyText = fromNm + " ";
            switch (message.getType()) {
                case TXT:
                    notifyText += msgs[0];
                    break;
                case IMAGE:
                    notifyText += msgs[1];
                    break;
                case VOICE:
                    notifyText += msgs[2];
                    break;
                case LOCATION:
                    notifyText += msgs[3];
                    break;
                case VIDEO:
                    notifyText += msgs[4];
                    break;
                case FILE:
                    notifyText += msgs[5];
                    break;
                default:
                    break;
            }

            PackageManager packageManager = appContext.getPackageManager();
            String appname = (String) packageManager.getApplicationLabel(appContext
                    .getApplicationInfo());

            // custom notification text
            if (notificationInfoProvider != null) {
                String customNotifyText = notificationInfoProvider.getDisplayedText(message);
                String customCotentTitle = notificationInfoProvider.getTitle(message);
                // Provider text replaces the composed ticker only when non-null. The content title
                // is set later from FROM_USER_NICK regardless of the provider.
                if (customNotifyText != null) {
                    notifyText = customNotifyText;
                }
            }

            // create and send notificaion
            final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    appContext).setSmallIcon(R.mipmap.logo_app).setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            Intent msgIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            if (notificationInfoProvider != null) {
                msgIntent = notificationInfoProvider.getLaunchIntent(message);
            }

            // 战报消息不发通知
            if (handleBattle(message)) {
                // Battle messages return before the counters below change, so they add nothing to
                // notificationNum or fromUsers.
                return;
            }

            // 加好友消息不设置点击跳转
            PendingIntent contentIntent = null;
            Boolean isAddFriend = message.getBooleanAttribute(EasemobHelper.EXTEND.PUSH_ADD_FRIEND.getName(), false);
            // Add-friend messages keep a null content intent, so tapping the notification only
            // dismisses it through setAutoCancel.
            if (!isAddFriend) {
                contentIntent = chat(message);
            }

            // 后台时累计通知数和发送者
            if (numIncrease) {
                // Counts grow only when numIncrease is set and the app is in the background. The
                // totals are passed to the provider's getLatestText.
                if (!isForeground) {
                    notificationNum++;
                    fromUsers.add(message.getFrom());
                }
            }
            int fromUsersNum = fromUsers.size();
            CharSequence notifyContent = EaseSmileUtils.getSmiledText(appContext,
                    EaseCommonUtils.getMessageDigest(message, appContext));

            if (notificationInfoProvider != null) {
                // lastest text from api
                String latestText = notificationInfoProvider.getLatestText(message, fromUsersNum,
                        notificationNum);
                if (latestText != null) {
                    notifyContent = latestText;
                }

                // custom small icon
                int smallIcon = notificationInfoProvider.getSmallIcon(message);
                // 0 means the provider gives no icon, so logo_app stays.
                if (smallIcon != 0) {
                    mBuilder.setSmallIcon(smallIcon);
                }
            }
            mBuilder.setContentTitle(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, message));

            mBuilder.setTicker(notifyText);
            mBuilder.setContentText(notifyContent);

            mBuilder.setContentIntent(contentIntent);
            Notification notification = mBuilder.build();

            // Only ChatType.Chat messages are posted. For group and other chat types the
            // notification is built and then dropped.
            if (EMMessage.ChatType.Chat.equals(message.getChatType())) {
                if (isForeground) {
                    DebugTool.info("TopActivity:" + EasyUtils.getTopActivityName(appContext));
                    // The notification id is the sender's numeric user id, so a new message from
                    // the same sender replaces the earlier notification. A non-numeric id throws
                    // NumberFormatException, which the catch below absorbs, and nothing is shown.
                    notificationManager.notify(Integer.parseInt(username), notification);
                } else {
                    // In the background, a toast warns when the app's notifications are disabled,
                    // but notify is still called.
                    if (!NotificationsUtils.isNotificationEnabled(BaseApplication.m_appContext)) {
                        ToastTool.showShort(BaseApplication.m_appContext,BaseApplication.m_appContext.getString(R.string.notification_auth_tip));
                    }
                    notificationManager.notify(Integer.parseInt(username), notification);
                }
            }

        } catch (Exception e) {
            // Any failure while building or posting is printed, and that message gets no
            // notification.
            e.printStackTrace();
        }
    }

    private boolean handleBattle(EMMessage message) {
        return EasemobHelper.getInstance().isBattle(message);
    }

    /**
     * 显示悬浮窗
     */
    public void showSuspenWindow() {
        // Started with the application context, so the call does not depend on any Activity.
        Intent intent = new Intent(BaseApplication.m_appContext, FloatViewService.class);
        BaseApplication.m_appContext.startService(intent);
    }

    /**
     * 跳转聊天界面
     * @param message
     * @return
     */
    private PendingIntent chat(EMMessage message) {
        // Chat goes to singleChat, GroupChat goes to groupChat, and any other chat type falls back
        // to singleChat.
        return EMMessage.ChatType.Chat.equals(message.getChatType())
                ? singleChat(message)
                : EMMessage.ChatType.GroupChat.equals(message.getChatType())
                ? groupChat(message)
                : singleChat(message);
    }

    /**
     * 群聊
     * @param message
     * @return
     */
    private PendingIntent groupChat(EMMessage message) {
        EaseChatInfo easeChatInfo = new EaseChatInfo();
        String groupId = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_ID, message);
        easeChatInfo.setGroupId(groupId);

        String groupCover =
                EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.CHAT_GROUP_COVER, message);
        easeChatInfo.setGroupCover(groupCover);

        Intent in = EasemobHelper.buildGroupChat();
        in.putExtra("chatInfo", easeChatInfo);

        // The request code is the sender id parsed as an int. With FLAG_UPDATE_CURRENT, a later
        // message from the same sender reuses the pending intent and swaps in the new chatInfo
        // extra.
        return PendingIntent.getActivity(appContext,
                Integer.parseInt(message.getFrom()), in, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 单聊
     * @param message
     * @return
     */
    private PendingIntent singleChat(EMMessage message) {
        EaseChatInfo easeChatInfo = new EaseChatInfo();


        String toUid = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_ID, message);
        String fromUid = EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_ID, message);

        // The peer is whichever side is not the current user. When the message is addressed to
        // this uid, the sender's id, avatar and nick are used; otherwise the recipient's are used.
        if (toUid.equals(BaseMainApp.getInstance().uid)) {
            // 别人发送给我的
            easeChatInfo.setToUid(fromUid);
            easeChatInfo.setToAva(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_PIC, message));
            easeChatInfo.setToNick(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.FROM_USER_NICK, message));
        } else {
            // 我发送给别人的
            easeChatInfo.setToUid(toUid);
            easeChatInfo.setToAva(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_PIC, message));
            easeChatInfo.setToNick(EasemobHelper.getInstance().getExtend(EasemobHelper.EXTEND.TO_USER_NICK, message));
        }

        Intent in = EasemobHelper.buildSingleChat();
        in.putExtra("chatInfo", easeChatInfo);

        return PendingIntent.getActivity(appContext,Integer.parseInt(message.getFrom()), in, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 判断是否是小秘书
     *
     * @param message
     * @return
     */
    private boolean isAdmin(EMMessage message) {
        // Compares the sender id with the literal "admin".
        return message.getFrom().equals("admin");
    }

    /**
     * 小秘书消息
     *
     * @param message
     * @return
     */
    private PendingIntent handleAdmin(EMMessage message) {
        EaseChatInfo easeChatInfo = new EaseChatInfo();
        Intent in = EasemobHelper.buildSingleChat();
        PendingIntent adminIntent =
                PendingIntent.getActivity(appContext, Integer.parseInt(message.getFrom()), in, PendingIntent.FLAG_UPDATE_CURRENT);

        // For this sender, the peer's uid and nick are both the sender id, and the avatar is
        // empty.
        easeChatInfo.setToUid(message.getFrom());
        easeChatInfo.setToNick(message.getFrom());
        easeChatInfo.setToAva("");

        in.putExtra("chatInfo", easeChatInfo);

        return adminIntent;
    }

}
