/*
 * Keeps at most the first five characters of the text as an Int, or null if they are not numeric.
 * For example, "123456" stores 12345.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

internal class InputCountUpdater(private val count: MutableState<Int?>) : (String) -> Unit {
    override fun invoke(it: String) { count.writeInputCount(it.take(5).toIntOrNull()) }
}
