/*
 * Keeps the latest nullable value in a replay-one shared flow, wrapping each value in ValueHolder
 * so that a posted null differs from an absent entry.
 */
package app.monitor

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NullableValueHolder<T>(initData: T?) {

    private val mutableFlow: MutableSharedFlow<ValueHolder<T?>?> =
        CollectScope.createFlow<ValueHolder<T?>?>(
            replay = 1,
            initData = if (initData != null) ValueHolder<T?>(initData) else null
        )

    val flow get() = mutableFlow.asSharedFlow()

    /**
     * 返回最近一次通知的事件
     */
    val latestValue get() = mutableFlow.replayCache.lastOrNull()?.value

    fun post(data: T?) {
        mutableFlow.tryEmit(ValueHolder(data))
    }
}
