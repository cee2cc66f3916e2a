package share

/**
 * used when no factory is registered for the platform
 */
class UnknownPlatformTask(
    override val platform: SharePlatform,
    private val message: String
) : ShareTask {
    /**
     * Fails immediately without calling the listener; message is the content text.
     */
    override suspend fun start(listener: ShareListener): ShareResult.FailureResult {
        return ShareResult.FailureResult(
            IllegalArgumentException("unknown platform:$platform, $message")
        )
    }
}
