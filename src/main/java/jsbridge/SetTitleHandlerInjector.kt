package jsbridge

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.titlebar.TitleBar

/** Fills the fields of [SetTitleHandler] from the caller-context keys, and lets them go again. */
object SetTitleHandlerInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as SetTitleHandler
        val data = params.getData()
        (data["uiSettings"] as? TitleBar)?.let { t.uiSettings = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
