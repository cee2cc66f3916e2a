/*
 * Keeps the latest value in a replay-one shared flow, posting without suspending and exposing a
 * read-only view.
 */
package app.monitor

import kotlinx.coroutines.flow.asSharedFlow

class ReplayFlowHolder<T>(
    initData: T,
    extraBufferCapacity: Int = 4
) {
    private val mutableFlow =
        CollectScope.createFlow<T>(replay = 1, initData = initData, extraBufferCapacity)

    val flow get() = mutableFlow.asSharedFlow()

    /**
     * last() throws NoSuchElementException if the replay cache is empty.
     */
    val latestValue get() = mutableFlow.replayCache.last()

    fun post(data: T) {
        mutableFlow.tryEmit(data)
    }
}
