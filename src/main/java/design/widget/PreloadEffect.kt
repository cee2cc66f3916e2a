/*
 * Calls loadMore when the list's last visible item is within prefetchCount of the end, more data
 * exists and nothing is loading. Each call stores the current time in shared state, which blocks
 * further calls for throttleMillis until the first effect clears it.
 */
package design.widget

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import app.monitor.orFalse
import app.monitor.orZeroLong
import kotlinx.coroutines.delay

@Composable
fun LazyListState.PreloadEffect(
    prefetchCount: Int = 3,
    throttleMillis: Long? = null,
    hasMore: Boolean,
    isLoading: Boolean,
    loadMore: () -> Unit,
) {
    val millisState = remember(throttleMillis) { mutableStateOf(0L) }

    val millis by millisState

    // This effect restarts whenever the stored time changes, and clears it after a positive delay.
    LaunchedEffect (millis) {
        val currentKey = throttleMillis.orZeroLong()
        if (currentKey > 0L) {
            delay(currentKey)
            // 时间到了，重置时间戳
            millisState.write(0L)
        }
    }
    LaunchedEffect(this, hasMore, isLoading, millis) {
        snapshotFlow {
            layoutInfo
        }.collect {
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalCount = layoutInfo.totalItemsCount

            // 判断防抖条件
            val isThrottled = throttleMillis?.let { m ->
                System.currentTimeMillis() - millisState.read() > m
            } ?: true

            // With 20 items and prefetchCount 3, this fires once the last visible index reaches
            // 16; a cleared time of zero passes the throttle check.
            if (hasMore && !isLoading && totalCount > 0 &&
                lastVisibleItemIndex >= (totalCount - 1) - prefetchCount && isThrottled.orFalse()
            ) {
                // The new time is a key of both effects, so both restart.
                millisState.write(System.currentTimeMillis())
                loadMore()
            }
        }
    }
}

private fun MutableState<Long>.read(): Long = this.value

private fun MutableState<Long>.write(value: Long) {
    this.value = value
}
