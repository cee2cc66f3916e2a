/*
 * Click handler that ignores the clicked view and calls callReqJoinMicQueue.
 */
package app.chatroom.mic

import android.view.View

class ViewClickCallback(private val presenter: ChatRoomMicPresenter) : (View) -> Unit {
    override fun invoke(p1: View) {
        presenter.callReqJoinMicQueue()
    }
}
