package app.chat

import app.binding.core.InjectParams
import app.binding.core.Injectable
import com.soltevel.webview.webview.GWebviewWithAuth

/** Fills the fields of [WebMessagePresenter] from the caller-context keys, and lets them go again. */
object LaunchInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as WebMessagePresenter
        val data = params.getData()
        (data["component:webview:WebView"] as? GWebviewWithAuth)?.let { t.webView = it }
    }

    @JvmStatic
    fun clear(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
