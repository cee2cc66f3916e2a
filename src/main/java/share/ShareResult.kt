/*
 * Outcomes of a share: idle, platform chosen, started, or failure with its cause.
 */
package share

sealed class ShareResult {
    object IdleResult : ShareResult()

    class PlatformSelectedResult(val platform: SharePlatform) : ShareResult()

    object StartedResult : ShareResult()

    class FailureResult(val e: Throwable) : ShareResult()
}
