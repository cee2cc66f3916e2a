/*
 * Replies to getTitleBarHeight with the title bar's current height as JSON.
 */
package jsbridge

import com.google.gson.Gson
import app.titlebar.TitleBar
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback

class GetTitleBarHeightHandler : ProviderBase() {
    lateinit var uiSettings: TitleBar

    override fun name(): String {
        return "getTitleBarHeight"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val height = uiSettings.getTitleBarHeight()
        val result = TitleBarHeightResult(height)
        // A height of 120 is sent as {"height":120}.
        function.respond(Gson().toJson(result))
    }
}
