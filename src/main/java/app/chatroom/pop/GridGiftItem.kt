/*
 * Draws one grid cell by taking the gift at index. It marks the gift selected when it equals the
 * selected gift and forwards both callbacks to invokeGiftItem.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.zalberia.xuance.core.model.RoomGift

internal class GridGiftItem(private val gifts: List<RoomGift>, private val selected: RoomGift, private val onSelect: (RoomGift) -> Unit, private val onSend: (RoomGift) -> Unit) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        val gift = gifts[index]
        val currentSelected = gift == selected
        invokeGiftItem(gift, currentSelected, onSelect, onSend)
    }
}
