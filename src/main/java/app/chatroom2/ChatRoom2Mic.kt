/*
 * One mic seat's state: its occupant (null if empty), plus speaking, lock and mute flags.
 */
package app.chatroom2

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

data class ChatRoom2Mic(
    val user: RtcMicQueueUser?,
    val hasVoice: Boolean, // 说话中
    val isLocked: Boolean, // 是否禁麦
    val isMute: Boolean,
    val isSelfMuted: Boolean
)
