package com.melreto.social.easemob.easeui.utils;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.EaseChatInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.easemob.easeui.controller.EaseUI;
import com.melreto.social.main.friends.event.EaseMsgEvent;
import com.melreto.social.utils.MelreToNotifier;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 环信帮助类: signs the app's user in and out of easemob, opens chats, reads and clears unread
 * counts and the app's extension attributes of messages.
 */
public class EasemobHelper {

    /**
     * The app's extension attributes of a message: sender and recipient id, nickname and picture,
     * circle (group) id, name, cover and card, and the red packet and add-friend marks.
     */
    public enum EXTEND {
        FROM_USER_ID, FROM_USER_NICK, FROM_USER_PIC,
        TO_USER_ID, TO_USER_NICK, TO_USER_PIC,
        CHAT_GROUP_ID, CHAT_GROUP_NAME, CHAT_GROUP_COVER, CHAT_GROUP_CARD,
        SPORT_PACKET, PUSH_ADD_FRIEND;

        /** The attribute key, e.g. "from_user_id". */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Unread counts: friend requests (add-friend pushes) and chat messages. */
    public interface UnReadTask {
        void unread(int friendRequestCount, int easeCount);
    }

    /** The customer-service accounts of the online and the test server. */
    private static final String CUSTOM_SERVER_ID_ONLINE = "6742";
    private static final String CUSTOM_SERVER_ID_TEST = "1000000052";
    /** A battle report pushed as a chat message carries this mark; it is not notified. */
    private static final String BATTLE = "is_battle";
    /** AppOpsManager's operation code for drawing over other apps. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static EasemobHelper instance;
    private MelreToNotifier notifier;

    /** Notifies the messages that reach the signed-in user while no chat screen is in front. */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (EaseUI.getInstance().hasForegroundActivies()) return;
            if (notifier == null) notifier = MelreToNotifier.create();
            for (EMMessage message : messages) {
                notifier.onNewMsg(message);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public static synchronized EasemobHelper getInstance() {
        if (instance == null) {
            instance = new EasemobHelper();
        }
        return instance;
    }

    /**
     * Signs the user in to easemob with the uid as user name and the session token as password.
     */
    public void login(UserInfo user, final EaseCallBack callBack) {
        EMClient.getInstance().login(user.getUid(), user.getToken(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().addMessageListener(messageListener);
                notifyUnRead();
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                if (callBack != null) callBack.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callBack != null) callBack.onProgress(progress, status);
            }
        });
    }

    public void logOut(final EaseCallBack callBack) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                if (callBack != null) callBack.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callBack != null) callBack.onProgress(progress, status);
            }
        });
    }

    /** Opens the single chat with a user. */
    public void startSingle(Context context, String userId, String avatar, String nickname) {
        EaseChatInfo chatInfo = new EaseChatInfo();
        chatInfo.setToUid(userId);
        chatInfo.setToAva(avatar);
        chatInfo.setToNick(nickname);
        Intent intent = buildSingleChat();
        intent.putExtra("chatInfo", chatInfo);
        context.startActivity(intent);
    }

    /** An intent for the single chat screen; the caller adds the "chatInfo" extra. */
    public static Intent buildSingleChat() {
        return buildChat("com.melreto.social.main.user.UserSingleChatActivity");
    }

    /** An intent for the group chat screen; the caller adds the "chatInfo" extra. */
    public static Intent buildGroupChat() {
        return buildChat("com.melreto.social.main.user.UserGroupChatActivity");
    }

    private static Intent buildChat(String activity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(BaseApplication.m_appContext, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** Writes the signed-in user's id, nickname and picture into the message. */
    public void extendMsg(EMMessage message) {
        BaseMainApp app = BaseMainApp.getInstance();
        message.setAttribute(EXTEND.FROM_USER_ID.getName(), app.uid);
        if (app.userInfo != null) {
            message.setAttribute(EXTEND.FROM_USER_NICK.getName(), app.userInfo.getNickname());
            message.setAttribute(EXTEND.FROM_USER_PIC.getName(), app.userInfo.getAvatar());
        }
    }

    /** The extension attribute of the message, or null when it has none. */
    public String getExtend(EXTEND extend, EMMessage message) {
        return message.getStringAttribute(extend.getName(), null);
    }

    public boolean isCutomServer(String uid) {
        return CUSTOM_SERVER_ID_ONLINE.equals(uid) || CUSTOM_SERVER_ID_TEST.equals(uid);
    }

    public boolean isBattle(EMMessage message) {
        return message.getBooleanAttribute(BATTLE, false);
    }

    /** The conversations that hold messages, the latest first. */
    public List<EMConversation> loadSingleConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMsgCount() != 0) list.add(conversation);
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime(), tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : ta > tb ? -1 : 1;
            }
        });
        return list;
    }

    public List<EMGroup> getGroupList() {
        return EMClient.getInstance().groupManager().getAllGroups();
    }

    public boolean deleteConveration(String id) {
        return EMClient.getInstance().chatManager().deleteConversation(id, true);
    }

    /** Removes the message from its conversation off the main thread, then runs done on it. */
    public void asyncDeleteMsg(final EMMessage message, final Runnable done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
                if (conversation != null) conversation.removeMessage(message.getMsgId());
                if (done != null) new Handler(Looper.getMainLooper()).post(done);
            }
        }).start();
    }

    /** Unread messages of the conversation with that id (0 when there is none). */
    public int getUnreadCount(String id) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    public int getUnreadForConversation(EMConversation conversation) {
        return conversation.getUnreadMsgCount();
    }

    /** Unread messages of all conversations of the list. */
    public int getUnReadSingleCount() {
        int count = 0;
        for (EMConversation conversation : loadSingleConversationList()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Counts the unread add-friend pushes and the other unread messages and hands both on. */
    public void shouldShowUnRead(Context context, UnReadTask task) {
        int friendRequests = 0, messages = 0;
        for (EMConversation conversation : loadSingleConversationList()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (!message.isUnread()) continue;
                if (message.getBooleanAttribute(EXTEND.PUSH_ADD_FRIEND.getName(), false)) friendRequests++;
                else messages++;
            }
        }
        task.unread(friendRequests, messages);
    }

    /** Tells the screens that show unread marks to count again. */
    public void notifyUnRead() {
        EventBus.getDefault().post(EaseMsgEvent.build());
    }

    /** Whether the app may draw over other apps (asked of AppOpsManager; always so before API 19). */
    public boolean getAppOps() {
        if (Build.VERSION.SDK_INT < 19) return true;
        try {
            Context context = BaseApplication.m_appContext;
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return false;
        }
    }
}
