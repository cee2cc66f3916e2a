/*
 * Registers the "weblogInfo" bridge call. Its handler takes the page's data, sends nothing back to
 * the JS callback, and does not use the caller context.
 */
package app.bridge2

import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback

class WebLogBridge : ProviderBase() {
    override fun name() = "weblogInfo"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        StringBuilder().append("").append(data)
    }
}
