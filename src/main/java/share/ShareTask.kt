package share

interface ShareTask {

    /**
     * The fallback tasks return FailureResult rather than throwing.
     */
    suspend fun share(listener: ShareListener = NoOpShareListener()): ShareResult

}
