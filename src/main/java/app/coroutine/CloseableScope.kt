/*
 * Coroutine scope over a fixed context that can be closed like a resource.
 */
package app.coroutine

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableScope(private val context: CoroutineContext) :
    CoroutineScope,
    Closeable {
    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        // Cancels the context's Job and its children; if the context has no Job, this does
        // nothing.
        coroutineContext.cancel()
    }
}
