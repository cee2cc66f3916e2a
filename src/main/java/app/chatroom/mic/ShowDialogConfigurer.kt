/*
 * Styles an alert so that back press is enabled but tapping the background does not close it. No
 * button listener is set here.
 */
package app.chatroom.mic

import app.dialog4.DialogStyle
import dialog.alert.AlertDialogHolder

object ShowDialogConfigurer : (AlertDialogHolder) -> Unit {
    override fun invoke(show: AlertDialogHolder) {
        configureDialog(show)
    }

    private fun configureDialog(show: AlertDialogHolder) {
        show.callback {
            style(DialogStyle(enableBackPress = true, enableClickBgClose = false))
        }
    }
}
