/*
 * Calls each added callback, in adding order, with one activity result.
 */
package listeners

import android.content.Intent

/** Hands an activity's results to its listeners. */
class ActivityResultListeners {
    private val listeners = mutableListOf<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit>()

    fun add(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        listeners.add(listener)
    }

    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?) {
        // A snapshot lets callbacks add callbacks mid-dispatch without breaking iteration.
        listeners.toList().forEach { it(requestCode, resultCode, data) }
    }
}
