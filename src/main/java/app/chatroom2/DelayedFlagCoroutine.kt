/*
 * Waits 300 ms and then sets the loading flag; if cancelled during the wait, it leaves the flag
 * unchanged.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class DelayedFlagCoroutine(
    private val loading: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(300)
        loading.setLoading(true)
    }
}
