/*
 * Applies the page's configWebBarStyle options to the title bar, parsing them into a
 * ConfigProvider.
 */
package jsbridge

import app.titlebar.TitleBar
import app.ui.ConfigProvider
import app.webview.ProviderBase
import app.jsonutil.JsonUtils
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class ConfigWebBarStyleHandler : ProviderBase() {
    /**
     * Must be assigned before any request arrives.
     */
    lateinit var uiSettings: TitleBar

    override fun name(): String {
        return "configWebBarStyle"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val option = JsonUtils.fromJson(data, ConfigProvider::class.java)
        // Success sends no reply; only a null parse result answers with an error.
        if (option != null) {
            uiSettings.applyStyle(option)
        } else {
            function.respond(JsResponse.error("${name()} parse error, $data"))
        }
    }
}
