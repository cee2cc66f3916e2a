// Stand-in for the Agora Chat SDK's io.agora.chat.ChatMessage: receiver, chat type, body and attributes.
// JSON attributes are kept as their JSON text, as they travel.
package io.agora.chat;

import io.agora.CallBack;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;

public class ChatMessage {
    public enum Type { TXT, CUSTOM }

    public enum ChatType { Chat, ChatRoom }

    Type type;
    ChatType chatType = ChatType.Chat;
    /**
     * Stays null until sent, when ChatStandInServer sets it; the SDK fills it at creation.
     */
    String from;
    String to;
    long msgTime;
    MessageBody body;
    CallBack callback;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public static ChatMessage createSendMessage(Type type) {
        ChatMessage m = new ChatMessage();
        m.type = type;
        return m;
    }

    public static ChatMessage createTextSendMessage(String content, String to) {
        ChatMessage m = createSendMessage(Type.TXT);
        m.body = new TextMessageBody(content);
        m.to = to;
        return m;
    }

    /**
     * Receivers get this copy: it leaves out the status callback and shares the same body object
     * with the sender's message.
     */
    ChatMessage copy() {
        ChatMessage m = new ChatMessage();
        m.type = type;
        m.chatType = chatType;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.body = body;
        m.attributes.putAll(attributes);
        return m;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value == null ? null : value.toString());
    }

    public Map<String, Object> ext() {
        return new LinkedHashMap<>(attributes);
    }

    public void setMessageStatusCallback(CallBack callback) {
        this.callback = callback;
    }
}
