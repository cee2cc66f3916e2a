package jsbridge

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.titlebar.TitleBar

/** Fills the fields of [GetTitleBarHeightHandler] from the caller-context keys, and lets them go again. */
object GetTitleBarHeightHandlerInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as GetTitleBarHeightHandler
        val data = params.getData()
        (data["uiSettings"] as? TitleBar)?.let { t.uiSettings = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
