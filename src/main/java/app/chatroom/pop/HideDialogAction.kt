/*
 * Callback that closes a dialog by setting the shared flag false.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
