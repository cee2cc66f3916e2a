// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMMessage: receiver, body, attributes, status and time.
// JSON attributes are kept as their JSON text, as they travel.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * A message record: createSendMessage takes its id from EMStandInServer.nextId() and the current
 * time; copy() duplicates all fields but the status callback, sharing the body; ext() returns a
 * fresh attribute map.
 */
public class EMMessage {
    public enum Type { CUSTOM }

    public enum Status { CREATE, SUCCESS, FAIL }

    Type type;
    String msgId;
    String from;
    String to;
    long msgTime;
    Status status = Status.CREATE;
    EMMessageBody body;
    EMCallBack callback;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage();
        m.type = type;
        m.msgId = EMStandInServer.nextId();
        m.msgTime = System.currentTimeMillis();
        return m;
    }

    EMMessage copy() {
        EMMessage m = new EMMessage();
        m.type = type;
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.status = status;
        m.body = body;
        m.attributes.putAll(attributes);
        return m;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value == null ? null : value.toString());
    }

    public Map<String, Object> ext() {
        return new LinkedHashMap<>(attributes);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
