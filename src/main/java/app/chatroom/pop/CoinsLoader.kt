/*
 * Loads the user's current coin balance into shared Compose state when enabled, storing null if
 * the fetch fails.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import com.zalberia.xuance.core.model.UserCurrentCoins

internal class CoinsLoader(
    private val enabled: Boolean,
    private val fetch: suspend () -> Result<UserCurrentCoins>,
    private val coins: MutableState<UserCurrentCoins?>
) {
    suspend fun run() {
        if (!enabled) return
        coins.value = fetch().getOrNull()
    }
}
