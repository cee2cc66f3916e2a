/*
 * Exposes the page held in a State as a no-argument function, read through
 * ComposeStateUtil.readCount.
 */
package app.chatroom.pop

import androidx.compose.runtime.State

internal class CurrentPageProvider(private val page: State<Int>) : () -> Int {
    override fun invoke(): Int = ComposeStateUtil.readCount(page)
}
