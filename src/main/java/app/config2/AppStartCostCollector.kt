package app.config2

import android.os.SystemClock
import logging.LogManager

/** Times each [StartupStage] from markStart to markEnd and logs the costs. */
object AppStartCostCollector {
    private val starts = mutableMapOf<StartupStage, Long>()
    private val costs = linkedMapOf<StartupStage, Long>()

    fun markStart(stage: StartupStage) {
        starts[stage] = SystemClock.elapsedRealtime()
    }

    /** A stage that was never started records nothing. */
    fun markEnd(stage: StartupStage) {
        val start = starts.remove(stage) ?: return
        costs[stage] = SystemClock.elapsedRealtime() - start
        LogManager.logger.log("AppStartCost", "$stage cost ${costs[stage]} ms")
    }

    /** Logs every stage measured so far; [exit] tells that the start ends here (the app closes). */
    fun reportCost(exit: Boolean) {
        LogManager.logger.log("AppStartCost", "exit:$exit ${costs.entries.joinToString { "${it.key}=${it.value}ms" }}")
    }
}
