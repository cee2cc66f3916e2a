/*
 * Applies one dialog style to a builder: back press is enabled and closing by tapping the
 * background is disabled.
 */
package app.chatroom.mic

import app.dialog4.DialogBuilder
import app.dialog4.DialogStyle

object MicConfirmOptions : (DialogBuilder) -> Unit {
    override fun invoke(it: DialogBuilder) {
        configureOptions(it)
    }

    private fun configureOptions(it: DialogBuilder) {
        it.style(DialogStyle(enableBackPress = true, enableClickBgClose = false))
    }
}
