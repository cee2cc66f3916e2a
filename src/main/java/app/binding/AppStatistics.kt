/*
 * Declares the event-reporting contract: a key with an optional type and data map.
 */
package app.binding

interface AppStatistics {
    fun onEvent(key: String, type: String, data: Map<String, Any> = mapOf())
    fun onEvent(key: String, data: Map<String, Any> = mapOf())
}
