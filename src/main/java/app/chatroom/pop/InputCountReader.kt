/*
 * When invoked, reads the count state through readInputCount and passes the result to onChange.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

internal class InputCountReader(private val onChange: (Int?) -> Unit, private val count: MutableState<Int?>) : () -> Unit {
    override fun invoke() { (onChange)(count.readInputCount()) }
}
