/*
 * A share action for one platform, run by suspending start.
 */
package share

interface ShareTask {

    val platform: SharePlatform

    suspend fun start(listener: ShareListener = NoOpShareListener()): ShareResult

}
