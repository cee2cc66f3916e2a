/*
 * Wraps a ChatRoomChangeListener and passes each chat room callback on only when the event belongs
 * to the configured room. Every override runs the same two checks. A null targetRoomId lets every
 * event through. Otherwise the event's chatRoomId must equal targetRoomId, and any other event is
 * dropped without notice. Arguments reach the wrapped listener unchanged, and the filter keeps no
 * state beyond its two constructor values.
 */
package app.chatroom.rtc

import io.agora.ChatRoomChangeListener

/**
 * Example: with targetRoomId "r1", an event for "r1" is forwarded, while one for "r2" or one with
 * a null chatRoomId is discarded. With a null targetRoomId, both are forwarded.
 */
class RoomFilteredChangeListener(
    private val targetRoomId: String?,
    private val listener: ChatRoomChangeListener
) : ChatRoomChangeListener {
    /**
     * The null check must come first. Without it, a null target would match only events whose
     * chatRoomId is also null, because the second test compares with ==.
     */
    override fun onAdminAdded(chatRoomId: String?, admin: String?) {
        if (targetRoomId == null) {
            listener.onAdminAdded(chatRoomId, admin)
            return
        }

        // Kotlin's == compares the strings by content, so a room id with equal text still matches
        // even when it is a different String instance.
        if (targetRoomId == chatRoomId) {
            listener.onAdminAdded(chatRoomId, admin)
            return
        }
    }

    override fun onAdminRemoved(chatRoomId: String?, admin: String?) {
        if (targetRoomId == null) {
            listener.onAdminRemoved(chatRoomId, admin)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onAdminRemoved(chatRoomId, admin)
            return
        }
    }

    override fun onAllMemberMuteStateChanged(chatRoomId: String?, isMuted: Boolean) {
        if (targetRoomId == null) {
            listener.onAllMemberMuteStateChanged(chatRoomId, isMuted)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onAllMemberMuteStateChanged(chatRoomId, isMuted)
            return
        }
    }

    override fun onAnnouncementChanged(chatRoomId: String?, announcement: String?) {
        if (targetRoomId == null) {
            listener.onAnnouncementChanged(chatRoomId, announcement)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onAnnouncementChanged(chatRoomId, announcement)
            return
        }
    }

    /**
     * A destruction event that names a different room is dropped here. The wrapped listener
     * therefore hears only about its own room, or about every room when no target is set.
     */
    override fun onChatRoomDestroyed(chatRoomId: String?, info: String?) {
        if (targetRoomId == null) {
            listener.onChatRoomDestroyed(chatRoomId, info)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onChatRoomDestroyed(chatRoomId, info)
            return
        }
    }

    override fun onMemberExited(chatRoomId: String?, member: String?, extra: String?) {
        if (targetRoomId == null) {
            listener.onMemberExited(chatRoomId, member, extra)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onMemberExited(chatRoomId, member, extra)
            return
        }
    }

    override fun onMemberJoined(chatRoomId: String?, member: String?) {
        if (targetRoomId == null) {
            listener.onMemberJoined(chatRoomId, member)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onMemberJoined(chatRoomId, member)
            return
        }
    }

    /**
     * muteExpire is a primitive Long and passes through unchanged. Only chatRoomId decides
     * forwarding; the member list plays no part and may be null.
     */
    override fun onMuteListAdded(chatRoomId: String?, mutedMembers: List<String?>?, muteExpire: Long) {
        if (targetRoomId == null) {
            listener.onMuteListAdded(chatRoomId, mutedMembers, muteExpire)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onMuteListAdded(chatRoomId, mutedMembers, muteExpire)
            return
        }
    }

    override fun onMuteListRemoved(chatRoomId: String?, unmutedMembers: List<String?>?) {
        if (targetRoomId == null) {
            listener.onMuteListRemoved(chatRoomId, unmutedMembers)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onMuteListRemoved(chatRoomId, unmutedMembers)
            return
        }
    }

    override fun onOwnerChanged(chatRoomId: String?, oldOwner: String?, newOwner: String?) {
        if (targetRoomId == null) {
            listener.onOwnerChanged(chatRoomId, oldOwner, newOwner)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onOwnerChanged(chatRoomId, oldOwner, newOwner)
            return
        }
    }

    /**
     * Here chatRoomId is the second parameter, after reason. The filter still tests chatRoomId,
     * and reason reaches the wrapped listener as given.
     */
    override fun onRemovedFromChatRoom(reason: Int, chatRoomId: String?, roomName: String?, participant: String?) {
        if (targetRoomId == null) {
            listener.onRemovedFromChatRoom(reason, chatRoomId, roomName, participant)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onRemovedFromChatRoom(reason, chatRoomId, roomName, participant)
            return
        }
    }

    override fun onWhiteListAdded(chatRoomId: String?, whitelistMembers: List<String?>?) {
        if (targetRoomId == null) {
            listener.onWhiteListAdded(chatRoomId, whitelistMembers)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onWhiteListAdded(chatRoomId, whitelistMembers)
            return
        }
    }

    override fun onWhiteListRemoved(chatRoomId: String?, whitelistMembers: List<String?>?) {
        if (targetRoomId == null) {
            listener.onWhiteListRemoved(chatRoomId, whitelistMembers)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onWhiteListRemoved(chatRoomId, whitelistMembers)
            return
        }
    }

    /**
     * This is an overload of the two-argument onMemberJoined. Each version forwards to the wrapped
     * listener's matching overload, so the welcome text is kept only on this path.
     */
    override fun onMemberJoined(chatRoomId: String?, member: String?, welcome: String?) {
        if (targetRoomId == null) {
            listener.onMemberJoined(chatRoomId, member, welcome)
            return
        }

        if (targetRoomId == chatRoomId) {
            listener.onMemberJoined(chatRoomId, member, welcome)
            return
        }
    }
}
