/*
 * Renders each reason as a selectable tag in a lazy grid. A tag shows as selected when its text
 * equals the shared selected reason, and tapping it writes that text back.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

class LazyGridBuilder(
    private val reasons: MutableState<List<String>>,
    private val selectedReason: MutableState<String>
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        val reasons = reasons.value
        lazyGrid.items(
            count = reasons.size,
            key = null,
            span = null,
            contentType = { null },
            itemContent = {
                val item = reasons[it]
                showReasonTagItem(
                    reason = item,
                    isSelect = item == selectedReason.value
                ) {
                    // Selection is by text, so equal reasons all show as selected together.
                    selectedReason.value = item
                }
            }
        )
    }

}
