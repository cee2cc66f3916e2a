/*
 * Handles a queued mic user by recording a mic_cancel statistics event first, then passing that
 * same user to the presenter's callLeaveMic.
 */
package app.chatroom.mic

import app.binding.StatisticsExt
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

class CancelMicUserHandler(private val presenter: ChatRoomMicPresenter) : (RtcMicQueueUser) -> Unit {
    override fun invoke(p1: RtcMicQueueUser) {
        onCancelMic(p1)
    }

    private fun onCancelMic(user: RtcMicQueueUser) {
        StatisticsExt.onEvent("mic_cancel")
        presenter.callLeaveMic(user)
    }
}
