/*
 * Holds the list of queued mic users as one value.
 */
package app.rtc.micqueue

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

class MicQueueSnapshot(
    val queue: List<RtcMicQueueUser>
)
