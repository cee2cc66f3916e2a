/*
 * Fetches the gift list into shared state when enabled and preselects its first entry.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import com.zalberia.xuance.core.model.RoomGift

internal class GiftListLoader(
    private val enabled: Boolean,
    private val fetch: suspend () -> Result<List<RoomGift>>,
    private val gifts: MutableState<List<RoomGift>>,
    private val selectedGift: MutableState<RoomGift?>
) {
    suspend fun run() {
        if (!enabled) return
        // A failed fetch leaves an empty list, so the selection below becomes null.
        gifts.value = fetch().getOrNull().orEmpty()
        selectedGift.value = gifts.value.firstOrNull()
    }
}
