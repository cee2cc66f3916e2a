package app.bridge2

import app.binding.core.InjectParams
import app.binding.core.Injectable
import kotlinx.coroutines.flow.MutableSharedFlow

/** Fills the fields of [StopSensorListeningHandler] from the caller-context keys, and lets them go again. */
object RankingInjector {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as StopSensorListeningHandler
        val data = params.getData()
        (data["app:webview:callercontext:StopSensor"] as? MutableSharedFlow<String>)?.let { t.stopFlow = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
