/*
 * Renders one cell of the reason grid. It reads the option at the given index and marks it
 * selected when it equals what ComposeStateUtil.getSelectedReason returns for the shared state. It
 * then passes the option, that flag and a click action to ChatRoom2Components.showReasonTagItem.
 * The action is a SelectOptionAction held in the composition cache, so recompositions reuse the
 * same instance.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache

class GridItemContent constructor(
    private val items: List<Any?>,
    private val state: MutableState<String>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // The cast throws ClassCastException if the list holds a non-String at this index.
        val rsConfigToast = items[index] as String
        // Plain string equality, so two identical option texts would both show as selected.
        val isSelect = rsConfigToast == ComposeStateUtil.getSelectedReason(state)
        // Keeps one click action per option, rebuilt when the state or the option changes
        composer.startReplaceableGroup(511388516)
        val action = composer.cache(
            composer.changed(state) or composer.changed(rsConfigToast)
        ) { SelectOptionAction(rsConfigToast, state) }
        composer.endReplaceableGroup()
        ChatRoom2Components.showReasonTagItem(
            rsConfigToast,
            isSelect,
            action,
            composer
        )
    }
}
