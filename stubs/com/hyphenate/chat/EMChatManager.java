// Stand-in for the Easemob IM SDK's com.hyphenate.chat.EMChatManager: message listeners, conversations, sending.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    List<EMMessageListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /** The signed-in user's conversation with [id]; null when nobody is signed in, or when it has none and may not create it. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String owner = client.user;
        if (owner == null || EMStandInServer.conversation(owner, id, createIfNotExists) == null) return null;
        return new EMConversation(owner, id);
    }

    /** Sends to message.getTo(); the message's status callback answers (201 when not logged in). */
    public void sendMessage(EMMessage message) {
        EMStandInServer.send(client, message);
    }
}
