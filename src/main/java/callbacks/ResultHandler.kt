package callbacks

// Callback that receives the service locator
interface ResultHandler {
    /**
     * Returns nothing, so no result flows back to the caller.
     */
    fun handle(locator: ServiceLocator)
}
