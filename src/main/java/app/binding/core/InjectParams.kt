/*
 * Wraps a string-keyed map of nullable values that is handed to injector callbacks.
 */
package app.binding.core

class InjectParams(private val data: Map<String, Any?>) {

    fun getData(): Map<String, Any?> {
        return data
    }
}
