package pool

import app.webview.WebViewConfigHolder
import com.soltevel.webview.webview.GWebviewWithAuth

/** Hands out the web views of the H5 pages, made on the application context so that they outlive no activity. */
object WebViewPool {
    fun obtain(): GWebviewWithAuth = GWebviewWithAuth(WebViewConfigHolder.config.appContext)
}
