/* Stand-in for the Easemob chat SDK's EMMessage (text messages of one-to-one chats). */
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
    /**
     * Only TXT here, whereas the real SDK's Type also has image, voice, video, location, file and
     * command kinds.
     */
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private final Type type;
    public Direct direct;
    public Status status = Status.CREATE;
    private final String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private final long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private boolean unread;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    /** A message from the current user; setReceipt names the receiver. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public Type getType() {
        return type;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String username) {
        to = username;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
