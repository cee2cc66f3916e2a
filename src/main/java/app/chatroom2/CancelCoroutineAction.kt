/*
 * Wraps a Job as a no-argument callback that cancels the job when invoked.
 */
package app.chatroom2

import kotlinx.coroutines.Job

private class CancelCoroutineAction(
    private val job: Job,
) : () -> Unit {
    override fun invoke() {
        job.cancel()
    }
}
