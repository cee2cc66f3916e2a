/*
 * Sets the title bar's alpha from the page's setTitleOpacity request.
 */
package jsbridge

import app.titlebar.TitleBar
import app.webview.ProviderBase
import app.jsonutil.JsonUtils
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class SetTitleOpacityHandler : ProviderBase() {
    lateinit var uiSettings: TitleBar

    override fun name(): String {
        return "setTitleOpacity"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val params = JsonUtils.fromJson(data, TitleOpacityParams::class.java)
        if (params != null) {
            // Negative values clamp to zero (-0.5 becomes 0.0), but larger ones are not capped
            // (1.5 stays 1.5); a missing opacity reads as 0.0.
            uiSettings.setAlpha(maxOf(0.0, params.opacity))
        } else {
            // Only a null parse result gets a reply; success sends none.
            function.respond(JsResponse.error("${name()} parse error, $data"))
        }
    }
}
