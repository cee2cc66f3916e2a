/*
 * Wraps an okio Sink so that an IOException from write, flush or close goes to onException instead
 * of propagating. After the first error, hadError stays set, and every later write discards its
 * bytes.
 */
package app.cache

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal class SafeSink(
    delegate: Sink,
    val onException: (e: IOException) -> Unit,
) : ForwardingSink(delegate) {
    private var hadError: Boolean = false

    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hadError = true
            onException(e)
        }
    }

    override fun flush() {
        try {
            super.flush()
        } catch (e: IOException) {
            hadError = true
            onException(e)
        }
    }

    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        // Skipping still consumes byteCount bytes from source, as a caller of write expects, even
        // though nothing reaches the delegate.
        if (hadError) {
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hadError = true
            onException(e)
        }
    }
}
