/*
 * Callable that cancels the coroutine Job it wraps each time it is invoked.
 */
package app.chatroom2

import kotlinx.coroutines.Job

internal class CancelFeedbackJobAction(
    private val job: Job,
) : () -> Unit {

    override fun invoke() {
        job.cancel()
    }
}
