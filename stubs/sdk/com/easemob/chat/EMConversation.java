/* Stand-in for the Easemob chat SDK's EMConversation: the messages with one user, in memory. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    public EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    /** The messages, oldest first (the live list, as in the real SDK). */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /** Marks every message read. */
    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
        unreadMsgCount = 0;
    }

    /** Appends a message (once); an unread received one raises the unread count. */
    public synchronized void addMessage(EMMessage message) {
        if (messages.contains(message)) {
            return;
        }
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
            unreadMsgCount++;
        }
    }
}
