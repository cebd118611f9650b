package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the helpdesk SDK's conversation: the messages with one service number, kept in
 * memory in the order they were sent or received.
 */
public class Conversation {

    private final List<Message> messages = new ArrayList<>();

    synchronized void add(Message message) {
        messages.add(message);
    }

    public synchronized void markMessageAsRead(String messageId) {
        for (Message message : messages) {
            if (message.messageId().equals(messageId)) {
                message.setUnread(false);
            }
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (Message message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized int unreadMessagesCount() {
        int count = 0;
        for (Message message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void removeMessage(String messageId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).messageId().equals(messageId)) {
                messages.remove(i);
            }
        }
    }

    /**
     * Up to pageSize messages older than startMsgId (the latest ones when it is null), oldest
     * first; an unknown startMsgId gives none.
     */
    public synchronized List<Message> loadMessages(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null) {
            end = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).messageId().equals(startMsgId)) {
                    end = i;
                }
            }
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }
}
