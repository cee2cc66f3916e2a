// Stand-in for the Agora Chat SDK's io.agora.MessageListener: receives the messages delivered to the client.
package io.agora;

import io.agora.chat.ChatMessage;
import java.util.List;

public interface MessageListener {
    void onMessageReceived(List<ChatMessage> messages);
}
