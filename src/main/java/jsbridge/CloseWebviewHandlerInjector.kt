package jsbridge

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.dialog4.DialogListener
import com.soltevel.component.activity.BaseActivity
import presenter.ScopeBuilder

/** Fills the fields of [CloseWebviewHandler] from the caller-context keys, and lets them go again. */
object CloseWebviewHandlerInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as CloseWebviewHandler
        val data = params.getData()
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
        (data["framework:mvp:DialogListenerRef"] as? ScopeBuilder<DialogListener>)?.let { t.listenerRef = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
