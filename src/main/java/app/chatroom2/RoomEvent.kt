/*
 * Names the actions the room screen can report as one sealed hierarchy, so a when over RoomEvent
 * can cover every case without an else branch. Actions without data are singleton objects. Actions
 * with data are plain classes holding the ids, positions, flags or callbacks needed to handle
 * them.
 */
package app.chatroom2

import com.zalberia.xuance.core.model.RoomGift
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import app.chatroom.pop.UserSummary

sealed class RoomEvent {
    object Refresh : RoomEvent()
    class KickUser(val targetUid: String) : RoomEvent()
    object ShowOnlineUsers : RoomEvent()
    object ShareRoom : RoomEvent()
    object LeaveRoom : RoomEvent()
    class ToggleMute(val toMute: Boolean) : RoomEvent()
    /**
     * Identifies the target by both line id and uid. mute set to true asks for muting and false
     * for unmuting.
     */
    class MuteMicLine(val mute: Boolean, val lineId: String, val uid: String) : RoomEvent()
    class KickFromLine(val targetUid: String, val lineId: String) : RoomEvent()
    class JoinMicQueue(val user: RtcMicQueueUser, val channelId: String, val channelName: String) : RoomEvent()
    object ClickMic : RoomEvent()
    object ShowMoreMenu : RoomEvent()

    object DismissDialog : RoomEvent()
    class SelectMicSlot(val position: Int) : RoomEvent()
    /**
     * Carries a lambda to run. Like the other data-carrying events here, it is a plain class, so
     * two instances compare by identity, not by their fields.
     */
    class CancelMicRequest(val isCancelQueue: Boolean, val reason: String, val action: () -> Unit) : RoomEvent()
    class SendMessage(val content: String) : RoomEvent()
    class SendEmoji(val emoji: String) : RoomEvent()
    class SetFeedbackVisible(val visible: Boolean) : RoomEvent()
    class ReportUser(val uid: String) : RoomEvent()
    class FollowUser(val uid: String) : RoomEvent()
    class SendGift(val gift: RoomGift, val count: Int, val user: UserSummary) : RoomEvent()
    class ShowUserCard(val simpleUser: UserSummary) : RoomEvent()
    class RemoveMicSlot(val index: Int) : RoomEvent()
    class ClickMicSlot(val index: Int) : RoomEvent()
    object OpenGiftPanel : RoomEvent()
    class ShowGiftPanel(val uid: String) : RoomEvent()
    object JoinMic : RoomEvent()
    class ClickUser(val simpleUser: UserSummary) : RoomEvent()
    object OpenSettings : RoomEvent()
    /**
     * Takes an explicit flag, so this one event can both open and close the more menu, while
     * ShowMoreMenu carries no flag.
     */
    class SetMoreMenuVisible(val visible: Boolean) : RoomEvent()
}
