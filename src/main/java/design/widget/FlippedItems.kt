/*
 * Both helpers only counter-flip each item with scaleY = -1. The caller must flip the list itself,
 * otherwise every item appears upside down.
 */
package design.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.layout.Box

/**
 * Items of a list drawn upside down (scaleY = -1): each item flips itself back so it reads upright.
 */
fun LazyListScope.flippedItem(key: Any? = null, content: @Composable LazyItemScope.() -> Unit) {
    // The key is passed through unchanged, so keyed items keep their state as they would with a
    // plain item.
    item(key = key) {
        Box(Modifier.graphicsLayer { scaleY = -1f }) { content() }
    }
}

fun <T> LazyListScope.flippedItemsIndexed(
    items: List<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    // Passes index and item on as the list numbers them. Index 0 is the first item laid out, which
    // draws at the bottom once the list is flipped.
    itemsIndexed(items, key = key) { index, item ->
        Box(Modifier.graphicsLayer { scaleY = -1f }) { itemContent(index, item) }
    }
}
