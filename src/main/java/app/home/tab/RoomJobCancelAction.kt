/*
 * Wraps a coroutine Job as a no-argument function that cancels it.
 */
package app.home.tab

import kotlinx.coroutines.Job

class RoomJobCancelAction(private val job: Job) : () -> Unit {

    fun cancel() {
        job.cancel()
    }

    override fun invoke() {
        cancel()
    }
}
