/*
 * Helpers for building MutableSharedFlows and collecting flows on the main thread. Every
 * CollectScope factory ends in the top-level createSharedFlow, with DROP_OLDEST overflow and
 * optionally one seeded value. Every collecting member ends in launchShareIn, which returns the
 * collection Job. withPrevious pairs each value with the one before it.
 */
package app.monitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

/**
 * Each call makes a new scope that is not stored, so the returned Job is what cancels that
 * collection.
 */
fun <T> Flow<T>.launchShareIn(): Job = launchIn(CoroutineScope(Dispatchers.Main))

fun <T> createSharedFlow(replayCount:Int = 0, defaultVal: T? = null, extraBufferCapacity:Int = 4, onBufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST ): MutableSharedFlow<T> {
    val flow = MutableSharedFlow<T>(replayCount, extraBufferCapacity, onBufferOverflow)
    // The seed is kept only when replayCount is at least 1; with replay 0 and no collector yet,
    // tryEmit succeeds but the value is dropped. A null default means no seed.
    defaultVal?.let {
        flow.tryEmit(it)
    }
    return flow
}

fun <T> Flow<T>.withPrevious():Flow<Pair<T?, T>> = flow {
    // Kept per collection, so upstream values 1, 2, 3 yield (null, 1), (1, 2), (2, 3).
    var lastValue:T? = null
    this@withPrevious.collect {
        emit(Pair(lastValue,it))
        lastValue = it
    }
}

/** The flow factories that callers reach through one name. */
object CollectScope {
    fun <T> createFlow(replay: Int, initData: T? = null, extraBufferCapacity: Int = 4): MutableSharedFlow<T> =
        createSharedFlow(replay, initData, extraBufferCapacity)

    /**
     * capacity becomes the replay count.
     */
    fun <T> createSharedFlow(capacity: Int = 0, bufferCapacity: Int = 4): MutableSharedFlow<T> =
        app.monitor.createSharedFlow(capacity, null, bufferCapacity)

    fun <T> sharedFlow(replay: Int, initial: T? = null): MutableSharedFlow<T> = createFlow(replay, initial)

    fun <T> mutableSharedFlowOf(replay: Int = 0, initialValue: T? = null): MutableSharedFlow<T> =
        createFlow(replay, initialValue)

    fun <T> eventFlow(replay: Int = 0): MutableSharedFlow<T> = createFlow(replay)

    /** A flow seeded with [initial], e.g. CollectScope(1, x) replays x to the first collector. */
    operator fun <T> invoke(replay: Int, initial: T): MutableSharedFlow<T> = createFlow(replay, initial)

    /** Starts collecting [flow] with launchShareIn; cancel the returned Job to stop. */
    operator fun <T> invoke(flow: Flow<T>): Job = flow.launchShareIn()
    fun <T> launch(flow: Flow<T>): Job = flow.launchShareIn()
    fun <T> collect(flow: Flow<T>): Job = flow.launchShareIn()
    fun <T> launchCollect(flow: Flow<T>): Job = flow.launchShareIn()
    fun <T> subscribe(flow: Flow<T>): Job = flow.launchShareIn()
    fun <T> of(flow: Flow<T>): Job = flow.launchShareIn()
}
