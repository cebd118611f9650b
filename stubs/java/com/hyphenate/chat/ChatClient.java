/*
 * Keeps one shared client whose init stores the options only when the app key contains "#" and a
 * tenant id is set. Login and logout are handed to KefuDesk.get().run. Login succeeds only after
 * init, while nobody is logged in, and when KefuDesk accepts the tenant, user and password.
 * Conversations are held in memory by logged-in user name and conversation id.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the helpdesk SDK's client (com.hyphenate helpdesk SDK, not served by Maven
 * Central): init with the app key and tenant, login of a visitor account that the helpdesk
 * stand-in (KefuDesk) knows, the chat and ticket managers. Conversations are kept in memory per
 * visitor.
 */
public class ChatClient {

    static final int ERROR_NOT_LOGIN = 201;
    static final int ERROR_LOGIN = 202;

    private static ChatClient instance;

    private final ChatManager chatManager = new ChatManager(this);
    private final LeaveMsgManager leaveMsgManager = new LeaveMsgManager(this);
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private Options options;
    private volatile String currentUser;

    public static synchronized ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    /** True when the app key ("org#app") and the tenant are given. */
    public boolean init(Context context, Options options) {
        if (options == null || options.getAppkey() == null || !options.getAppkey().contains("#")
                || options.getTenantId() == null || options.getTenantId().isEmpty()) {
            return false;
        }
        this.options = options;
        return true;
    }

    public void login(final String userName, final String password, final Callback callback) {
        KefuDesk.get().run(new Runnable() {
            @Override
            public void run() {
                if (options == null) {
                    callback.onError(ERROR_LOGIN, "not initialised");
                } else if (currentUser != null) {
                    callback.onError(ERROR_LOGIN, "already logged in as " + currentUser);
                } else if (!KefuDesk.get().checkLogin(options.getTenantId(), userName, password)) {
                    callback.onError(ERROR_LOGIN, "wrong user or password");
                } else {
                    currentUser = userName;
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final Callback callback) {
        KefuDesk.get().run(new Runnable() {
            @Override
            public void run() {
                KefuDesk.get().log("logout " + currentUser);
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String currentUserName() {
        return currentUser;
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public LeaveMsgManager leaveMsgManager() {
        return leaveMsgManager;
    }

    /** The visitor's conversation with that id; a loose one when nobody is logged in. */
    synchronized Conversation conversation(String id) {
        if (currentUser == null) {
            return new Conversation();
        }
        Map<String, Conversation> mine = conversations.get(currentUser);
        if (mine == null) {
            mine = new HashMap<>();
            conversations.put(currentUser, mine);
        }
        Conversation conversation = mine.get(id);
        if (conversation == null) {
            conversation = new Conversation();
            mine.put(id, conversation);
        }
        return conversation;
    }

    synchronized void markAllRead() {
        if (currentUser != null && conversations.containsKey(currentUser)) {
            for (Conversation conversation : conversations.get(currentUser).values()) {
                conversation.markAllMessagesAsRead();
            }
        }
    }

    public static class Options {
        private String appkey;
        private String tenantId;
        private boolean consoleLog;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public boolean isConsoleLog() {
            return consoleLog;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }
}
