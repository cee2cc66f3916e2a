/*
 * Maps each number from the source flow to a countdown message, truncating it with toInt, so 9.7
 * shows as 9.
 */
package app.chatroom.mic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PriceTextFlow(private val source: Flow<Number>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { value ->
            val result = "已经到你的麦序了，快点上麦吧～\n${value.toInt()} s后自动放弃此次上麦"
            collector.emit(result)
        }
    }
}
