package listeners

/** Whether an activity takes touches; while any listener says no, touches are swallowed. */
class TouchEnableListeners {
    private val listeners = mutableListOf<() -> Boolean>()

    fun add(listener: () -> Boolean) {
        listeners.add(listener)
    }

    val isEnabled: Boolean get() = listeners.all { it() }
}
