/*
 * Turns a two-argument price callback into a coroutine result. The price and mic type are paired,
 * so (100, type) resumes the waiting continuation with 100 to type.
 */
package app.chatroom.mic

import app.rtc.micqueue.MicType
import kotlinx.coroutines.CancellableContinuation
import app.monitor.resumeIfActive

class MicPriceCollector(private val continuation: CancellableContinuation<Pair<Int, MicType>>) : (Int, MicType) -> Unit {
    override fun invoke(p1: Int, p2: MicType) {
        emitPrice(p1, p2)
    }

    private fun emitPrice(price: Int, type: MicType) {
        continuation.resumeIfActive(price to type)
    }
}
