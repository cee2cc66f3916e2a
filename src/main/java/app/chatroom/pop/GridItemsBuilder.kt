/*
 * Fills a lazy grid with one cell per reason option. defineItems reads the option list from the
 * options state and sizes the grid to it. It hands each index to a GridItemContent that shares the
 * selected state. invoke forwards to defineItems, so the builder can be passed wherever a
 * LazyGridScope lambda is expected.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt

class GridItemsBuilder constructor(
    private val options: MutableState<List<String>>,
    private val selected: MutableState<String>,
) : (LazyGridScope) -> Unit {

    fun defineItems(grid: LazyGridScope) {
        val items = ComposeStateUtil.getReasonOptions(options)
        // contentType goes through NullItemKeyFactory, so every cell's content type is null.
        // GridItemContent gets the same list used for the count, so each index is in range.
        grid.items(items.size,
            key = null,
            span = null,
            contentType = IndexedItemKeyMapper(NullItemKeyFactory, items),
            itemContent = ComposableLambdaKt.composableLambdaInstance(699646206, true, GridItemContent(
                items,
                selected,
            )))
    }

    override fun invoke(grid: LazyGridScope) {
        defineItems(grid)
    }
}
