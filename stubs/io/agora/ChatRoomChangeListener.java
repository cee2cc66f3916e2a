// Stand-in for the Agora Chat SDK's io.agora.ChatRoomChangeListener: chat-room events. The stand-in server calls
// onMemberJoined (three arguments), onMemberExited and onChatRoomDestroyed; the others are never called here.
package io.agora;

import java.util.List;

public interface ChatRoomChangeListener {
    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    /** Called with the joiner's ext; by default it goes to the two-argument form. */
    default void onMemberJoined(String roomId, String participant, String ext) {
        onMemberJoined(roomId, participant);
    }

    void onMemberExited(String roomId, String roomName, String participant);

    void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant);

    void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime);

    void onMuteListRemoved(String chatRoomId, List<String> mutes);

    void onWhiteListAdded(String chatRoomId, List<String> whitelist);

    void onWhiteListRemoved(String chatRoomId, List<String> whitelist);

    void onAllMemberMuteStateChanged(String chatRoomId, boolean isMuted);

    void onAdminAdded(String chatRoomId, String admin);

    void onAdminRemoved(String chatRoomId, String admin);

    void onOwnerChanged(String chatRoomId, String oldOwner, String newOwner);

    void onAnnouncementChanged(String chatRoomId, String announcement);
}
