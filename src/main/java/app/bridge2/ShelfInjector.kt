package app.bridge2

import app.binding.core.InjectParams
import app.binding.core.Injectable
import kotlinx.coroutines.flow.Flow

/** Fills the fields of [AppStartSensorBridge] from the caller-context keys, and lets them go again. */
object ShelfInjector {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as AppStartSensorBridge
        val data = params.getData()
        (data["app:webview:callercontext:StopSensor"] as? Flow<String>)?.let { t.stopFlow = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
