package listeners

/** An activity's Back listeners; the latest added is asked first. */
class BackPressListeners {
    private val listeners = mutableListOf<BackPressListener>()

    fun add(listener: BackPressListener) {
        listeners.add(listener)
    }

    fun remove(listener: BackPressListener) {
        listeners.remove(listener)
    }

    /** True once a listener consumes the press; later ones are not asked. */
    fun handleBack(): Boolean = listeners.asReversed().toList().any { it.onBackPress() }
}
