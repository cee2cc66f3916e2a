package app.bridge2

import app.binding.core.InjectParams
import app.binding.core.Injectable
import com.soltevel.component.activity.BaseActivity

/** Fills the fields of [StatusBarStyleBridge] from the caller-context keys, and lets them go again. */
object CategoryInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as StatusBarStyleBridge
        val data = params.getData()
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
