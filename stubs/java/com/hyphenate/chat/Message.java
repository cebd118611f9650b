package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.Content;
import com.hyphenate.helpdesk.model.EvaluationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Stand-in for the helpdesk SDK's chat message (the SDK is not served by Maven Central): text or
 * image, sent by the visitor or received from the helpdesk, with its contents and attributes.
 */
public class Message {

    public enum Type { TXT, IMAGE }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong SEQUENCE = new AtomicLong(1000);

    private final String msgId = String.valueOf(SEQUENCE.incrementAndGet());
    private final long time = System.currentTimeMillis();
    private final Type type;
    private final Direct direct;
    private final String conversationId;
    private final EMMessageBody body;
    private final List<Content> contents = new ArrayList<>();
    private final Map<String, JSONObject> attributes = new HashMap<>();
    private boolean unread;
    private boolean notification;
    private EvaluationInfo evalRequest;
    private AgentInfo agentInfo;

    Message(Type type, Direct direct, String conversationId, EMMessageBody body) {
        this.type = type;
        this.direct = direct;
        this.conversationId = conversationId;
        this.body = body;
        this.unread = direct == Direct.RECEIVE;
    }

    public static Message createTxtSendMessage(String text, String to) {
        return new Message(Type.TXT, Direct.SEND, to, new EMTextMessageBody(text));
    }

    /**
     * In this stub sendOriginal is ignored and the body keeps the path as given; in the helpdesk
     * SDK the flag chooses whether the original image is sent or, for a larger image, a compressed
     * copy.
     */
    public static Message createImageSendMessage(String path, boolean sendOriginal, String to) {
        return new Message(Type.IMAGE, Direct.SEND, to, new EMImageMessageBody(path));
    }

    /** A message from the helpdesk's agent. */
    static Message received(String from, EMMessageBody body, AgentInfo agent) {
        Message message = new Message(body instanceof EMImageMessageBody ? Type.IMAGE : Type.TXT,
                Direct.RECEIVE, from, body);
        message.agentInfo = agent;
        return message;
    }

    public String messageId() {
        return msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public long messageTime() {
        return time;
    }

    public EMMessageBody body() {
        return body;
    }

    public boolean isNotificationMessage() {
        return notification;
    }

    public void addContent(Content content) {
        contents.add(content);
    }

    public JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        JSONObject value = attributes.get(name);
        if (value == null) {
            throw new HyphenateException("no attribute " + name);
        }
        return value;
    }

    String conversationId() {
        return conversationId;
    }

    List<Content> contents() {
        return contents;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    void setNotification(String attribute, JSONObject value) {
        notification = true;
        attributes.put(attribute, value);
    }

    void setEvalRequest(EvaluationInfo evalRequest) {
        this.evalRequest = evalRequest;
    }

    public EvaluationInfo evalRequest() {
        return evalRequest;
    }

    public AgentInfo agentInfo() {
        return agentInfo;
    }
}
