/*
 * Binds an alert's two buttons to a coroutine waiting for a Boolean. A caller suspended on the
 * continuation receives true for positive and false for negative.
 */
package app.chatroom.mic

import app.dialog4.DialogStyle
import app.monitor.resumeIfActive
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertDialogHolder
import dialog.alert.AlertListener
import kotlinx.coroutines.CancellableContinuation

class MicPaymentDialog(private val continuation: CancellableContinuation<Boolean>) : (AlertDialogHolder) -> Unit {
    override fun invoke(show: AlertDialogHolder) {
        configureDialog(show)
    }

    private fun configureDialog(show: AlertDialogHolder) {
        show.callback {
            // Back press stays enabled while background taps are ignored.
            style(DialogStyle(enableBackPress = true, enableClickBgClose = false))
        }

        // Each callback calls resumeIfActive on the continuation passed in at construction.
        show.listener(object : AlertListener {
            override fun onPositive(dialog: PresenterDialogFragment) {
                continuation.resumeIfActive(true)
            }

            override fun onNegative(dialog: PresenterDialogFragment) {
                continuation.resumeIfActive(false)
            }
        })
    }
}
