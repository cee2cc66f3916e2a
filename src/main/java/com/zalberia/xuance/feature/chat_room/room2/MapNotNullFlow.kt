/*
 * Narrows an ImGroupEvent flow to member-change events, dropping all other events.
 */
package com.zalberia.xuance.feature.chat_room.room2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.rtc.room.ImGroupEvent

/**
 * room2消息流，是data flow 的数据流简单转换版本
 */
//仅仅过滤，不做转换
internal class MapNotNullFlow(private val flow: Flow<ImGroupEvent>) : Flow<ImGroupEvent.MemberChangedEvent> {
    override suspend fun collect(collector: FlowCollector<ImGroupEvent.MemberChangedEvent>) {
        flow.collect {
            // The is-check smart-casts, so the same event object is emitted with the narrower
            // type.
            if (it is ImGroupEvent.MemberChangedEvent) {
                collector.emit(it)
            }
        }
    }
}
