/*
 * Treats two queue users as equal when userId and isActive both match; two nulls count as equal.
 */
package app.chatroom.mic

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

object MicUserEquality : (RtcMicQueueUser?, RtcMicQueueUser?) -> Boolean {
    override fun invoke(p1: RtcMicQueueUser?, p2: RtcMicQueueUser?): Boolean {
        return p1?.userId() == p2?.userId() && p1?.isActive() == p2?.isActive()
    }
}
