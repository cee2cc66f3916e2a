/*
 * Sends analytics events for room entry, exit, mic actions and chat or gift messages, each as an
 * event name plus a string-keyed parameter map. The plain functions go through
 * StatisticsExt.onEvent, while the AppStatistics extensions call the receiver's onEvent, so the
 * caller picks the sink. Mic events set "type" to "direct" when room.isUpMicLimitNotApply is true
 * and to "apply" otherwise, and a null channelName is sent as an empty string. Nothing is stored
 * between calls.
 */
package app.chatroom

import app.binding.AppStatistics
import app.binding.StatisticsExt
import app.chat.content.ChatContent
import app.chat.content.EmojiContent
import app.chat.content.GiftContent
import app.chat.content.TextContent
import app.monitor.orZeroInt
import com.zalberia.xuance.model.room.XChannelRoom

object RoomEvents {
    /**
     * Entry failure and success share the "room_enter" event and differ by "state"; only the
     * failure carries the "info" text.
     */
    fun trackEnterFail(enterUid: String, roomId: String, info: String) {
        StatisticsExt.onEvent(
            "room_enter", params = mapOf(
                "state" to "fail",
                "enter_uid" to enterUid,
                "room_id" to roomId,
                "info" to info
            )
        )
    }

    fun trackEnterSuccess(enterUid: String, roomId: String) {
        StatisticsExt.onEvent(
            "room_enter", params = mapOf(
                "state" to "success",
                "enter_uid" to enterUid,
                "room_id" to roomId,
            )
        )
    }

    /**
     * Emits the same "room_quit" event and keys as trackQuitTo; the only difference is that this
     * one always uses StatisticsExt.
     */
    fun trackQuit(uid: String, roomId: String, reason: String) {
        // 退出房间
        StatisticsExt.onEvent(
            "room_quit",
            params = mapOf("uid" to uid, "room_id" to roomId, "cause" to reason)
        )
    }

    fun AppStatistics.trackQuitTo(uid: String, roomId: String, reason: String) {
        // 退出房间
        onEvent("room_quit", mapOf("uid" to uid, "room_id" to roomId, "cause" to reason))
    }

    /**
     * 【统计】取消上麦
     */
    fun AppStatistics.trackMicCancel(room: XChannelRoom, uid: String) {
        // A cancel is recorded only in apply mode; when isUpMicLimitNotApply is true, nothing is
        // sent.
        if (!room.isUpMicLimitNotApply) {
            // 取消上麦
            onEvent("room_mic_cancel", mapOf("mic_uid" to uid, "room_id" to (room.channelName ?: "")))
        }
    }

    /**
     * 【统计】下麦，注意可能不是自己
     */
    fun AppStatistics.trackMicDown(room: XChannelRoom, reason: String, uid: String) {
        // For example, a room with isUpMicLimitNotApply true and no channelName yields type
        // "direct" and room_id "".
        onEvent("room_mic_down", mapOf("cause" to reason, "type" to if (room.isUpMicLimitNotApply) "direct" else "apply", "mic_uid" to uid, "room_id" to (room.channelName ?: "")))
    }

    /**
     * 【统计】上麦结果
     */
    fun AppStatistics.trackMicUp(room: XChannelRoom, uid: String, num: Int) {
        // 上麦结果
        onEvent("room_mic_up", mapOf("state" to "success", "mic_uid" to uid, "room_id" to (room.channelName ?: ""), "num" to num, "type" to if (room.isUpMicLimitNotApply) "direct" else "apply"))
    }

    /**
     * 【统计】进入麦序
     */
    fun AppStatistics.trackMicQueueFail(room: XChannelRoom, uid: String, reason: String) {
        // 麦序列表
        onEvent("room_mic_queue", mapOf("state" to "fail", "mic_uid" to uid, "room_id" to (room.channelName ?: ""), "reason" to reason, "type" to (if (room.isUpMicLimitNotApply) "direct" else "apply")))
    }

    /**
     * 【统计】进入麦序
     */
    fun AppStatistics.trackMicQueueSuccess(room: XChannelRoom, uid: String, pos: Int?) {
        // 麦序列表
        onEvent("room_mic_queue", mapOf("state" to "success", "mic_uid" to uid, "num" to pos.orZeroInt(), "room_id" to (room.channelName ?: ""), "type" to (if (room.isUpMicLimitNotApply) "direct" else "apply")))
    }

    /**
     * Text maps to "room_chat" with type "word" and emoji to type "emoji", while gifts go to a
     * separate "room_gift_send" event; any other ChatContent subtype records nothing.
     */
    fun AppStatistics.trackChat(imContent: ChatContent, currentUid: String) {
        // 房间内事件
        if (imContent is TextContent) {
            onEvent("room_chat", mapOf(
                "type" to "word"
            ))
        } else if (imContent is EmojiContent) {
            onEvent("room_chat", mapOf(
                "type" to "emoji"
            ))
        } else if (imContent is GiftContent) {
            // A null giftInfo or targetInfo gives an empty gift_id or to_uid, and the possibly
            // null count is passed through orZeroInt.
            onEvent("room_gift_send", mapOf(
                "gift_id" to (imContent.giftInfo?.id ?: ""),
                "num" to imContent.giftInfo?.count.orZeroInt(),
                "from_uid" to currentUid,
                "to_uid" to (imContent.targetInfo?.uid ?: "")
            ))
        }
    }
}
