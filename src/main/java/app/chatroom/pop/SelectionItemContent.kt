/*
 * Renders the custom count entry of a lazy list, shown as selected when the shared tab equals the
 * stored custom count.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SelectionItemContent(
    private val selection: MutableState<CountValue.BoxedCount>,
    private val tab: MutableState<CountValue>,
    private val flag: MutableState<Boolean>
) {
    @Composable
    fun selectionItemContent(item: LazyItemScope) {
        // The count is nullable, and null marks a custom value not yet set.
        val count = selection.value.count
        CustomCntItem(
            cnt = count,
            selected = selection.value == tab.value,
            onClick = {
                // A set custom count that is not yet chosen becomes the choice; otherwise the flag is raised
                if (selection.value.count != null && tab.value != selection.value) {
                    tab.value = selection.value
                } else {
                    // Both an unset count and a repeat tap on the already chosen count raise the
                    // flag.
                    flag.value = true
                }
            }
        )
    }
}
