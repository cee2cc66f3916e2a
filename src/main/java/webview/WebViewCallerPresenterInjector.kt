package webview

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.webview.WebViewCallerPresenter
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.webview.GWebviewWithAuth

/** Fills the fields of [WebViewCallerPresenter] from the caller-context keys, and lets them go again. */
object WebViewCallerPresenterInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as WebViewCallerPresenter
        val data = params.getData()
        (data["component:webview:StartParams"] as? WebViewStartParams)?.let { t.startParams = it }
        (data["fragment"] as? BaseFragment)?.let { t.fragment = it }
        (data["component:webview:WebView"] as? GWebviewWithAuth)?.let { t.webView = it }
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        // Only lateinit fields: they stay set until the target is dropped.
    }
}
