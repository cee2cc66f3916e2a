/*
 * Renders one preset count option per lazy list index; it shows as selected when the shared tab
 * equals it, and a click writes it to the tab.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class OptionItemsContent(
    private val options: List<CountValue.PrimitiveCount>,
    private val tab: MutableState<CountValue>
) {
    @Composable
    fun itemContent(item: LazyItemScope, index: Int) {
        // The index must be within the options list.
        val option = options[index]
        SelectCntItem(
            cnt = option.count,
            selected = tab.value == option,
            onClick = { tab.value = option }
        )
    }
}
