/*
 * OkHttp event listener holding a thread-safe map of timestamps.
 */
package app.network2

import okhttp3.EventListener
import java.util.concurrent.ConcurrentHashMap

class RequestTimestampCache : EventListener() {
    val requestTimestamps: MutableMap<String, Long> = ConcurrentHashMap()
}
