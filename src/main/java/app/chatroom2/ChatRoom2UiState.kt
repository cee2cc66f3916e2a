/*
 * Describes the chat room screen as one immutable value. Every field has a default, so the
 * no-argument constructor gives a blank starting state, and updates are made by copying it with
 * new values.
 */
package app.chatroom2

import com.zalberia.xuance.component.account.model.AppUser
import app.chatroom.pop.MoreOpItem
import app.chatroom.pop.UserSummary

/**
 * Visibility flags such as showUserCard and showUserReport are separate from their nullable
 * UserSummary payloads. A flag can therefore be true while its payload is still null, so code that
 * reads the payload has to handle null.
 */
data class ChatRoom2UiState(
    val initState: MicSlot = MicSlot.EmptyMicSlot,
    val roomChannelName: String = "",
    val roomChannelId: String = "",
    val roomName: String = "",
    val roomBgUrl: String = "",
    val isSelfRoom: Boolean = false,
    val hostUid: String = "",

    val hostAvatar: String = "",
    val hostNickname: String = "",
    val hostHeadGoodLuckDynamic: String = "",
    val hostHeadYs: String = "",

    val roomMemberCnt: Int = 0,
    val roomJoined: Boolean = false,
    val hostMuted: Boolean = false,
    val currentUid: String = "",
    val showFollow: Boolean = false,
    val isFollowLoading: Boolean = false,
    val showUserCard: Boolean = false,
    val userCardInfo: UserSummary? = null,
    val showUserReport: Boolean = false,
    val userReportInfo: UserSummary? = null,
    val showFeedback: Boolean = false,
    val currentMicState: SoundState = SoundState.Playing,
    val inputMicOp: MicAction = MicAction.None,
    val moreOpList: List<MoreOpItem> = emptyList(),
    val exitPage: Boolean = false,
    val isDisbanding: Boolean = false,
    val onlineUsers: List<AppUser> = emptyList()
)
