package app.web.presenter

import androidx.fragment.app.FragmentActivity
import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.dialog4.DialogListener
import com.soltevel.component.dialog.normal.NormalDialogComponent
import com.soltevel.component.webview.WebViewStartParams
import presenter.ScopeBuilder

/** Fills the fields of [DialogH5Presenter] from the caller-context keys, and lets them go again. */
object UpdateInjector {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as DialogH5Presenter
        val data = params.getData()
        (data["framework:mvp:Activity"] as? FragmentActivity)?.let { t.activity = it }
        (data["framework:mvp:Fragment"] as? NormalDialogComponent)?.let { t.dialog = it }
        (data["framework:mvp:DialogListenerRef"] as? ScopeBuilder<DialogListener>)?.let { t.listenerRef = it }
        (data["extraListener"] as? ScopeBuilder<DialogListener>)?.let { t.extraListener = it }
        (data["component:webview:StartParams"] as? WebViewStartParams)?.let { t.startParams = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
