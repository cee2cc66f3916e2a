// Stand-in for the Agora Chat SDK's io.agora.chat.ChatRoomManager: join, leave, room lookup and room listeners.
package io.agora.chat;

import io.agora.ChatRoomChangeListener;
import io.agora.ValueCallBack;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatRoomManager {
    private final ChatClient client;
    private final List<ChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    ChatRoomManager(ChatClient client) {
        this.client = client;
    }

    List<ChatRoomChangeListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void addChatRoomChangeListener(ChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomListener(ChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    /** Joins (making the room if nobody is in it yet); 201 when not logged in. The other members hear onMemberJoined. */
    public void joinChatRoom(String roomId, boolean leaveOtherRooms, String ext, ValueCallBack<ChatRoom> callback) {
        ChatStandInServer.join(client, roomId, leaveOtherRooms, ext, callback);
    }

    /** The other members hear onMemberExited. */
    public void leaveChatRoom(String roomId) {
        ChatStandInServer.leave(client, roomId);
    }

    /** The room, or null when nobody is in it. */
    public ChatRoom getChatRoom(String roomId) {
        return ChatStandInServer.roomExists(roomId) ? new ChatRoom(roomId) : null;
    }
}
