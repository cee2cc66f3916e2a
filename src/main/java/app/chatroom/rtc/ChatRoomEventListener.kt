package app.chatroom.rtc

import io.agora.ChatRoomChangeListener

/**
 * A ChatRoomChangeListener that ignores every event; subclasses override only the ones they need.
 */
abstract class ChatRoomEventListener : ChatRoomChangeListener {
    override fun onChatRoomDestroyed(roomId: String?, roomName: String?) {}
    override fun onMemberJoined(roomId: String?, participant: String?) {}
    override fun onMemberExited(roomId: String?, roomName: String?, participant: String?) {}
    override fun onRemovedFromChatRoom(reason: Int, roomId: String?, roomName: String?, participant: String?) {}
    override fun onMuteListAdded(chatRoomId: String?, mutes: List<String>?, expireTime: Long) {}
    override fun onMuteListRemoved(chatRoomId: String?, mutes: List<String>?) {}
    override fun onWhiteListAdded(chatRoomId: String?, whitelist: List<String>?) {}
    override fun onWhiteListRemoved(chatRoomId: String?, whitelist: List<String>?) {}
    override fun onAllMemberMuteStateChanged(chatRoomId: String?, isMuted: Boolean) {}
    override fun onAdminAdded(chatRoomId: String?, admin: String?) {}
    override fun onAdminRemoved(chatRoomId: String?, admin: String?) {}
    override fun onOwnerChanged(chatRoomId: String?, oldOwner: String?, newOwner: String?) {}
    override fun onAnnouncementChanged(chatRoomId: String?, announcement: String?) {}
}
