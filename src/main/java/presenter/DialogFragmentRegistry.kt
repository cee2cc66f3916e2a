package presenter

/** Holds the [ScopeOptions] that [LifecycleLogger] forwards to; set once at start-up. */
object DialogFragmentRegistry {
    internal var options: ScopeOptions? = null

    fun register(options: ScopeOptions) {
        this.options = options
    }
}
