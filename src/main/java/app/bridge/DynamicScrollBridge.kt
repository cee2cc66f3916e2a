/*
 * Bridge handler "dynamicScroll" ignores its payload and caller and only calls
 * HomeEvents.emitRefresh to post a home refresh token.
 */
package app.bridge

import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback

class DynamicScrollBridge : ProviderBase() {

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) = HomeEvents.emitRefresh()

    override fun name(): String = "dynamicScroll"
}
