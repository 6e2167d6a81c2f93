/*
 * Stand-in for the chat SDK's client. The chat and sign-in service is not rebuilt: this keeps
 * the signed-in user in memory and answers each call at once on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(1, "invalid user name or password");
            return;
        }
        // Any non-empty name and password sign in here, while the real SDK checks them with its
        // server.
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public static class EMGroupManager {
        /**
         * Loads nothing here, while the real SDK reads the groups from its local store.
         */
        public void loadAllGroups() {
        }
    }

    /** The conversations of the signed-in user, by conversation id; nothing here sends messages. */
    public class EMChatManager {
        private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

        public void loadAllConversations() {
            conversations.putIfAbsent(currentUser, new HashMap<String, EMConversation>());
        }

        public Map<String, EMConversation> getAllConversations() {
            Map<String, EMConversation> mine = conversations.get(currentUser);
            return mine == null ? new HashMap<String, EMConversation>() : mine;
        }
    }

    public static class EMConversation {
    }
}
