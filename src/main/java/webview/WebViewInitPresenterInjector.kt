package webview

import app.binding.core.InjectParams
import app.binding.core.Injectable
import app.webview.WebViewInitPresenter
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.webview.webview.GWebviewWithAuth
import com.soltevel.widget.misc.ActionBar
import presenter.ScopeBuilder

/** Fills the fields of [WebViewInitPresenter] from the caller-context keys, and lets them go again. */
object WebViewInitPresenterInjector {
    @JvmStatic
    fun inject(target: Injectable, params: InjectParams) {
        val t = target as WebViewInitPresenter
        val data = params.getData()
        (data["activity"] as? BaseActivity)?.let { t.activity = it }
        (data["component:webview:StartParams"] as? WebViewStartParams)?.let { t.startParams = it }
        (data["component:webview:WebView"] as? GWebviewWithAuth)?.let { t.webView = it }
        (data["component:webview:TitleBarRef"] as? ScopeBuilder<ActionBar>)?.let { t.titleBarRef = it }
        (data["fragment"] as? WebViewFragment)?.let { t.webViewFragment = it }
    }

    @JvmStatic
    fun release(target: Injectable) {
        val t = target as WebViewInitPresenter
        t.webViewFragment = null
    }
}
