/*
 * Callbacks for a user joining or leaving the mic at an index.
 */
package app.chatroom.mic

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

interface MicQueueListener {
    fun onMicJoined(index: Int, user: RtcMicQueueUser)
    fun onMicLeft(index: Int, user: RtcMicQueueUser)
}
