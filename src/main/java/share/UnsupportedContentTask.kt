/*
 * Task that never shares: start returns a failure naming the platform and message, without calling
 * the listener.
 */
package share

/**
 * 分享目标和内容不兼容
 */
class UnsupportedContentTask(
    override val platform: SharePlatform,
    private val message: String
) : ShareTask {
    override suspend fun start(listener: ShareListener): ShareResult.FailureResult {
        return ShareResult.FailureResult(
            IllegalArgumentException("unsupported content for $platform, $message")
        )
    }
}
