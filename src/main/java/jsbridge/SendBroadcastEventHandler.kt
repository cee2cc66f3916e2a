/*
 * Wraps the raw request data in a TitleHolder and sets it as resource handler on the shared
 * WebViewConfigHolder config, without replying.
 */
package jsbridge

import app.ui.TitleHolder
import app.webview.ProviderBase
import app.webview.WebViewConfigHolder
import jsbridge.CallerContext
import jsbridge.JsCallback

class SendBroadcastEventHandler : ProviderBase() {

    override fun name(): String {
        return "sendBroadcastEvent"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        WebViewConfigHolder.config.setResourceHandler(TitleHolder(data))
    }
}
