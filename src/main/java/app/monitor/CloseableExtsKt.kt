/*
 * Closes a resource and swallows any Throwable that close throws.
 */
package app.monitor

import java.io.Closeable

fun Closeable.closeQuietly() {
    try {
        close()
    } catch (t: Throwable) {
    }

}
