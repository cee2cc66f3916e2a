/*
 * Stores input into the shared state, keeping only its first 100 characters.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

class TitleInputHandler(private val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(input: String) {
        state.value = input.take(100)
    }
}
