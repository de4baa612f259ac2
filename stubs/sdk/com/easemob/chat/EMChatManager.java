/*
 * Stand-in for the Easemob chat SDK's EMChatManager: a working chat store in memory. login succeeds
 * for any non-empty user name and password and makes that user current; each user has their own
 * conversations. sendMessage files the message in the sender's conversation and, as the chat server
 * would, a received copy in the receiver's. deliver(from, to, text) is the test entry point for a
 * message the server pushes. Events go to the listeners on the calling thread.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * The callback runs before login returns, and no server is reached. The real SDK logs in on a
     * background thread and calls back from there.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(-1, "username or password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout() {
        currentUser = null;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The current user's conversation with username, made empty when there is none. */
    public synchronized EMConversation getConversation(String username) {
        Hashtable<String, EMConversation> conversations = conversationsOf(currentUser);
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** The current user's conversations by user name (the live table; empty when logged out). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser);
    }

    public synchronized List<EMConversation> getConversationsUnread() {
        List<EMConversation> unread = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                unread.add(conversation);
            }
        }
        return unread;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Sends from the current user to the message's receipt; fails when nobody is logged in. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String from = currentUser;
        if (from == null || message.getTo() == null) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(-1, "not logged in");
            return;
        }
        message.setFrom(from);
        getConversation(message.getTo()).addMessage(message);
        message.status = EMMessage.Status.SUCCESS;
        if (!from.equals(message.getTo())) {
            deliver(from, message.getTo(), ((TextMessageBody) message.getBody()).getMessage());
        }
        callback.onSuccess();
    }

    /**
     * Test entry point, what the chat server pushes: a text from one user to another lands unread
     * in the receiver's conversation with the sender; when the receiver is the current user the
     * listeners get EventNewMessage with the message as data.
     */
    public EMMessage deliver(String fromUser, String toUser, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(fromUser);
        message.setTo(toUser);
        message.addBody(new TextMessageBody(text));
        synchronized (this) {
            EMConversation conversation = conversationsOf(toUser).get(fromUser);
            if (conversation == null) {
                conversation = new EMConversation(fromUser);
                conversationsOf(toUser).put(fromUser, conversation);
            }
            conversation.addMessage(message);
        }
        if (toUser.equals(currentUser)) {
            fire(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        }
        return message;
    }

    /** Test-only: forgets every user's conversations, the listeners and the current user. */
    public void reset() {
        synchronized (this) {
            store.clear();
            currentUser = null;
        }
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void registerEventListener(EMEventListener listener) {
        synchronized (listeners) {
            listeners.put(listener, null);
        }
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        synchronized (listeners) {
            listeners.put(listener, Arrays.asList(events));
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void fire(EMNotifierEvent event) {
        List<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>> copy;
        synchronized (listeners) {
            copy = new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(listeners.entrySet());
        }
        for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : copy) {
            if (entry.getValue() == null || entry.getValue().contains(event.getEvent())) {
                entry.getKey().onEvent(event);
            }
        }
    }

    /** A user's table; when nobody is logged in, an empty table that is not kept. */
    private Hashtable<String, EMConversation> conversationsOf(String user) {
        if (user == null) {
            return new Hashtable<String, EMConversation>();
        }
        Hashtable<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            store.put(user, conversations);
        }
        return conversations;
    }
}
