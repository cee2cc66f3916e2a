/*
 * Gives an alert the same style: back press is enabled and background taps are ignored. It
 * attaches no listener of its own.
 */
package app.chatroom.mic

import app.dialog4.DialogStyle
import dialog.alert.AlertDialogHolder

object ShowDialogConfigurerB : (AlertDialogHolder) -> Unit {
    override fun invoke(show: AlertDialogHolder) {
        configureDialog(show)
    }

    private fun configureDialog(show: AlertDialogHolder) {
        show.callback {
            style(DialogStyle(enableBackPress = true, enableClickBgClose = false))
        }
    }
}
