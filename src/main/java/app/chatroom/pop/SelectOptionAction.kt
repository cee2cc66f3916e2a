/*
 * Click action that passes its fixed option text and the shared state to
 * ComposeStateUtil.setSelectedReason.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

class SelectOptionAction constructor(
    private val text: String,
    private val state: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        ComposeStateUtil.setSelectedReason(state, text)
    }
}
