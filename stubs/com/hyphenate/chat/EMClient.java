package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the EaseMob (hyphenate) SDK's client. The chat server is replaced by a small
 * in-memory store: every user's conversations live here for the life of the process, so a message
 * sent by one signed-in user is found by the other after they sign in.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    /** user name -> (conversation id -> conversation), the server's mailboxes */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** Signs in: a user name and a password are needed, as on the real server. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) callback.onError(202, "invalid user name or password");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        if (callback != null) callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The conversations of a user, created empty on first use. */
    synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new HashMap<>();
            store.put(user, map);
        }
        return map;
    }
}
