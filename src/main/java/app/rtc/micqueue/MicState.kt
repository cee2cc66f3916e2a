/*
 * Lists the mic states a user can be in. Each state carries the user it concerns in user, which is
 * null only for MicStateNone and MicStateRemoved. toString gives a short label for each state.
 */
package app.rtc.micqueue

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import kotlinx.coroutines.flow.Flow

sealed class MicState(val user: RtcMicQueueUser?) {

    object MicStateNone : MicState(null) {
        override fun toString(): String = "none"
    }

    class MicStateOnMic(val onMicUser: RtcMicQueueUser) : MicState(onMicUser) {
        override fun toString(): String = "on mic"
    }

    class MicStateInQueue(val queuedUser: RtcMicQueueUser) : MicState(queuedUser) {
        override fun toString(): String = "in queue"
    }

    /**
     * timer is a Flow of Int values that goes with this state.
     */
    class MicStateReadyOnMic(val readyMicUser: RtcMicQueueUser, val timer: Flow<Int>) : MicState(readyMicUser) {
        override fun toString(): String = "ready on mic"
    }

    class MicStateReadyImmediately(val readyUser: RtcMicQueueUser) : MicState(readyUser) {
        override fun toString(): String = "ready on mic immediately"
    }

    /**
     * timeoutUser is private, but the same user is still reachable through user.
     */
    class MicStateTimeout(private val timeoutUser: RtcMicQueueUser) : MicState(timeoutUser) {
        override fun toString(): String = "to mic timeout"
    }

    object MicStateRemoved : MicState(null) {
        override fun toString(): String = "removed from mic"
    }
}
