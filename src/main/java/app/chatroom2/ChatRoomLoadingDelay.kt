/*
 * Coroutine body that waits 300 ms and then turns the loading flag on, so a caller that cancels it
 * sooner never shows loading at all.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ChatRoomLoadingDelay(
    private val loading: MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(300)
        setLoading(loading, true)
    }
}
