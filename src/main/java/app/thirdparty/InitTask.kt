package app.thirdparty

import android.os.SystemClock
import logging.LogManager

/**
 * <h1>Initialization Task Base Class</h1>
 *
 * <p>Abstract base class for all initialization tasks in the init package, implementing
 * [Runnable] to provide a uniform scheduling interface. Subclasses only need to implement
 * [execute] for their specific initialization logic — timing and profiling
 * are handled automatically via the final [run] wrapper.</p>
 *
 * <h2>Task Execution Flow</h2>
 * <ol>
 *   <li>Record start timestamp via [SystemClock.elapsedRealtime]</li>
 *   <li>Call abstract [execute] with this task's ID</li>
 *   <li>Calculate elapsed time and log it under the "TimeCalcTask" tag</li>
 * </ol>
 *
 * @param taskId unique task identifier used for profiling logs
 * @see TaskRunner
 */
internal abstract class InitTask(
    /**
     * Unique task identifier.
     *
     * <p>Included in the profiling log message and passed to [execute].</p>
     */
    val taskId: String,
) : Runnable {
    /**
     * <h1>Execute the initialization task</h1>
     * <p>Subclasses must override this method to implement the actual initialization logic.</p>
     * @param name task name, same as [taskId]
     */
    abstract fun execute(name: String)

    /**
     * [Runnable] implementation.
     * <p>Uses [SystemClock.elapsedRealtime] for timing (monotonic, unaffected by system time changes).</p>
     */
    final override fun run() {
        // Timing uses elapsedRealtime, so a wall-clock change during the task cannot skew the cost
        // or make it negative.
        val startTime = SystemClock.elapsedRealtime()
        // If execute throws, the exception propagates out of run and no cost line is logged for
        // this task.
        execute(taskId)
        val endTime = SystemClock.elapsedRealtime()
        val costTime = endTime - startTime
        // Example: start 1000 and end 1042 give the message "basic run cost 42 ms".
        LogManager.logger.log("TimeCalcTask", "$taskId run cost $costTime ms")
    }
}
