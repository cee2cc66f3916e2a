package listeners

import android.content.Intent

/** Hands an activity's new intents to its listeners. */
class NewIntentListeners {
    private val listeners = mutableListOf<(Intent) -> Unit>()

    fun add(listener: (Intent) -> Unit) {
        listeners.add(listener)
    }

    fun dispatch(intent: Intent) {
        listeners.toList().forEach { it(intent) }
    }
}
