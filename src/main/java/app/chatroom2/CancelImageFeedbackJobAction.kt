/*
 * Callable that cancels its wrapped coroutine Job; it behaves the same as CancelFeedbackJobAction.
 */
package app.chatroom2

import kotlinx.coroutines.Job

internal class CancelImageFeedbackJobAction(
    private val job: Job,
) : () -> Unit {

    override fun invoke() {
        job.cancel()
    }
}
