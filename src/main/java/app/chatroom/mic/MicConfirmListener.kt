/*
 * Answers a confirm alert. The positive button opens the wallet route from the presenter's
 * activity, and the negative button does nothing.
 */
package app.chatroom.mic

import app.router.Route
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener

class MicConfirmListener(private val presenter: ChatRoomMicPresenter) : AlertListener {
    override fun onPositive(dialog: PresenterDialogFragment) {
        Route.Wallet().open(presenter.activity)
    }

    override fun onNegative(dialog: PresenterDialogFragment) {
        // Nothing to do here damn it
    }
}
