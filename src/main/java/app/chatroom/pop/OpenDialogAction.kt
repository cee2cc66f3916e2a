/*
 * Callback that opens a dialog by setting the shared flag true.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

internal class OpenDialogAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = true
    }
}
