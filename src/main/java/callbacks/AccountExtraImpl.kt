package callbacks

/** An account extension that registers its services before the others start. */
interface AccountExtraImpl {
    fun configure(plugin: ServiceLocator)
}
