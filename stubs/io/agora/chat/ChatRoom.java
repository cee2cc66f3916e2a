// Stand-in for the Agora Chat SDK's io.agora.chat.ChatRoom: a room on the stand-in server, read live.
package io.agora.chat;

public class ChatRoom {
    private final String id;

    ChatRoom(String id) {
        this.id = id;
    }

    public int getMemberCount() {
        return ChatStandInServer.memberCount(id);
    }
}
