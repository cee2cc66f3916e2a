/*
 * Fills a lazy row with one selection item first, then one option item for each tab read from the
 * tabs state. Each option item shares the tab state that the selection item also receives.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class GiftRowBuilder(
    private val selection: MutableState<CountValue.BoxedCount>,
    private val tab: MutableState<CountValue>,
    private val flag: MutableState<Boolean>,
    private val tabs: MutableState<List<CountValue.PrimitiveCount>>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.item { SelectionItemContent(selection, tab, flag).selectionItemContent(this) }
        val list = readGiftTabs(tabs)
        lazyRow.items(list.size) { OptionItemsContent(list, tab).itemContent(this, it) }
    }
}
