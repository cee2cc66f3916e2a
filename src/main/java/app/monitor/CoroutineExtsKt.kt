/*
 * Coroutine helpers: a cancellation hook, fire-and-forget launches on IO or Main in fresh scopes,
 * an unsynchronized lazy, and a guarded resume.
 */
package app.monitor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.onCancellation(block: () -> Unit): Unit {
    // A context without a Job gives nothing to watch, so no hook is registered.
    val job = coroutineContext[Job] ?: return
    job.invokeOnCompletion {
        // Runs only on cancellation, not on normal completion or other failures.
        if (it is CancellationException) {
            block()
        }
    }
}

internal fun launchOnIO(block: suspend CoroutineScope.() -> Unit): Job {
    // Each call makes a new scope with its own Job, so the returned Job is the only handle for
    // cancelling it.
    return CoroutineScope(Dispatchers.IO).launch(block = block)
}

internal fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
    return CoroutineScope(Dispatchers.Main).launch(block = block)
}

/**
 * NONE mode takes no lock, so use it only from a single thread.
 */
fun <T> lazyNone(initializer: () -> T) = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // Skips a continuation that is no longer active, e.g. already resumed or cancelled.
    if (!isActive) return
    resumeWith(Result.success(value))
}
