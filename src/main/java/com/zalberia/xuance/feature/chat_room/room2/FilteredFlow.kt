/*
 * Wraps a ChatStatus flow and passes on every status except InitState and OkState, which are
 * dropped silently.
 */
package com.zalberia.xuance.feature.chat_room.room2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.user2.ChatStatus

//消息流
/**
 * 过滤流，过滤掉不需要的类型
 */
internal class FilteredFlow(private val flow: Flow<ChatStatus>) : Flow<ChatStatus> {
    override suspend fun collect(collector: FlowCollector<ChatStatus>) {
        // Each collect collects upstream again; upstream waits while each downstream emit
        // suspends.
        flow.collect {
            when (it) {
                is ChatStatus.InitState, is ChatStatus.OkState -> Unit
                else -> collector.emit(it)
            }
        }
    }
}
