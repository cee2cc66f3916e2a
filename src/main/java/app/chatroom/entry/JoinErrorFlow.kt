/*
 * Passes on, in upstream order, only the ChatStatus values that are neither InitState nor OkState,
 * and drops the rest without buffering.
 */
package app.chatroom.entry

import app.user2.ChatStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

internal class JoinErrorFlow(private val upstream: Flow<ChatStatus>) : Flow<ChatStatus> {
    override suspend fun collect(collector: FlowCollector<ChatStatus>) {
        upstream.collect {
            if (it !is ChatStatus.InitState && it !is ChatStatus.OkState) collector.emit(it)
        }
    }

}
