/*
 * Fills a DialogH5StatusPresenter's fields from the injection map, and clears the two nullable
 * ones afterwards. Each entry is applied only when its key is present and holds the expected type.
 * Otherwise the field keeps whatever value it had.
 */
package app.web.presenter

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.dialog4.DialogListener
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.webview.GWebviewWithAuth
import presenter.ScopeBuilder

/** Fills the fields of [DialogH5StatusPresenter] from the caller-context keys, and lets them go again. */
object DialogInjector {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        // Any other Injectable makes this cast throw a ClassCastException.
        val t = target as DialogH5StatusPresenter
        val data = params.getData()
        (data["component:webview:StartParams"] as? WebViewStartParams)?.let { t.startParams = it }
        (data["framework:mvp:Fragment"] as? WebViewFragment)?.let { t.fragment = it }
        (data["framework:mvp:Activity"] as? BaseActivity)?.let { t.activity = it }
        (data["component:webview:WebView"] as? GWebviewWithAuth)?.let { t.webView = it }
        (data["framework:mvp:DialogListenerRef"] as? ScopeBuilder<DialogListener>)?.let { t.listenerRef = it }
    }

    /**
     * This clears only the fragment and activity references.
     */
    @JvmStatic
    fun clear(target: Injectable) {
        val t = target as DialogH5StatusPresenter
        t.fragment = null
        t.activity = null
        // The lateinit fields stay set until the target is dropped.
    }
}
