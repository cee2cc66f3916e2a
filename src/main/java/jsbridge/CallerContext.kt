package jsbridge

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope

/**
 * What a bridge handler gets with each call: the web view's scope, the names of the handlers the view
 * has registered, the view itself, and a way to call the page's own handlers.
 */
class CallerContext(
    val scope: CoroutineScope,
    val apiNames: List<String>,
    val webView: WebView,
    val dispatcher: (String, String, JsCallback?) -> Unit,
) {
    fun dispatch(handlerName: String, data: String, callback: JsCallback?) = dispatcher(handlerName, data, callback)
}
