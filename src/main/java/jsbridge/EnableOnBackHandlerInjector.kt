package jsbridge

import app.binding.core.InjectParams
import app.binding.core.Injectable
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment

/** Fills the fields of [EnableOnBackHandler] from the caller-context keys, and lets them go again. */
object EnableOnBackHandlerInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as EnableOnBackHandler
        val data = params.getData()
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
        (data["fragment"] as? BaseFragment)?.let { t.fragment = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
