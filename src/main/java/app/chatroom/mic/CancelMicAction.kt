/*
 * Exposes the presenter's callReqJoinMicQueue as a no-argument function value.
 */
package app.chatroom.mic

class CancelMicAction(private val presenter: ChatRoomMicPresenter) : () -> Unit {
    override fun invoke() {
        presenter.callReqJoinMicQueue()
    }
}
