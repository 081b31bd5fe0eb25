package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's chat manager: sends messages through the in-memory
 * store of EMClient, keeps the signed-in user's conversations and tells listeners.
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores the message in the sender's conversation and delivers a received copy to each
     * recipient: the other user of a single chat, or every other member of a group (the sender
     * joins the group by writing to it). Listeners hear of the delivery, and of the copies that
     * reach the signed-in user.
     */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        if (from == null) {
            message.status = EMMessage.Status.FAIL;
            if (message.statusCallback != null) message.statusCallback.onError(201, "not logged in");
            return;
        }
        message.from = from;
        message.direct = EMMessage.Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        message.unread = false;
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        List<String> recipients = new ArrayList<>();
        if (group) {
            EMGroup g = client.groupManager().join(message.getTo(), from);
            for (String member : g.getMembers()) {
                if (!member.equals(from)) recipients.add(member);
            }
        } else {
            recipients.add(message.getTo());
        }
        List<EMMessage> received = new ArrayList<>();
        synchronized (client) {
            conversation(from, message.conversationId(), type).append(message);
            for (String to : recipients) {
                EMMessage copy = message.receivedCopy();
                conversation(to, copy.conversationId(), type).append(copy);
                if (to.equals(from)) received.add(copy);
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        if (message.statusCallback != null) message.statusCallback.onSuccess();
        for (EMMessageListener listener : listeners) {
            listener.onMessageDelivered(Collections.singletonList(message));
            if (!received.isEmpty()) listener.onMessageReceived(received);
        }
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> map = client.conversationsOf(user);
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversation with that id, or null. */
    public EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        synchronized (client) {
            return user == null ? null : client.conversationsOf(user).get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null) return null;
        synchronized (client) {
            EMConversation conversation = client.conversationsOf(user).get(id);
            return conversation == null && createIfNotExists ? conversation(user, id, type) : conversation;
        }
    }

    /** The signed-in user's conversations by id (empty when signed out). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        synchronized (client) {
            return user == null ? new HashMap<String, EMConversation>()
                    : new HashMap<>(client.conversationsOf(user));
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        synchronized (client) {
            return user != null && client.conversationsOf(user).remove(id) != null;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
