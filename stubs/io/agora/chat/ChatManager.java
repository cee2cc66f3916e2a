// Stand-in for the Agora Chat SDK's io.agora.chat.ChatManager: message listeners and sending.
package io.agora.chat;

import io.agora.MessageListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    private final ChatClient client;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    List<MessageListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends to getTo() (a user, or a room for ChatType.ChatRoom); the message's status callback answers. */
    public void sendMessage(ChatMessage message) {
        ChatStandInServer.send(client, message);
    }
}
