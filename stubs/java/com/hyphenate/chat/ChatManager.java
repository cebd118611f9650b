package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the helpdesk SDK's chat manager: the logged-in visitor's conversations, sending to
 * the helpdesk stand-in (KefuDesk) and handing its messages to the listeners.
 */
public class ChatManager {

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private final ChatClient client;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String boundNumber = "";

    ChatManager(ChatClient client) {
        this.client = client;
    }

    /** The service number (skill group) the visitor chats with. */
    public void bindChat(String serviceNumber) {
        boundNumber = serviceNumber;
    }

    String boundNumber() {
        return boundNumber;
    }

    public Conversation getConversation(String id) {
        return client.conversation(id);
    }

    public void markAllConversationsAsRead() {
        client.markAllRead();
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    /** Sends in the background; the helpdesk answers through the listeners. */
    public void sendMessage(final Message message, final Callback callback) {
        KefuDesk.get().run(new Runnable() {
            @Override
            public void run() {
                String user = client.currentUserName();
                if (user == null) {
                    callback.onError(ChatClient.ERROR_NOT_LOGIN, "not logged in");
                    return;
                }
                client.conversation(message.conversationId()).add(message);
                callback.onSuccess();
                for (MessageListener listener : listeners) {
                    listener.onMessageSent();
                }
                KefuDesk.get().visitorSent(user, message);
            }
        });
    }

    /** A message from the helpdesk to the logged-in visitor. */
    void deliver(Message message, boolean keep) {
        if (keep) {
            client.conversation(message.conversationId()).add(message);
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(Collections.singletonList(message));
        }
    }
}
