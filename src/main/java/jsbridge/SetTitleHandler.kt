/*
 * Sets the title bar text from the page's setTitle request, replying with an empty JSON object on
 * success.
 */
package jsbridge

import com.google.gson.Gson
import app.titlebar.TitleBar
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class SetTitleHandler : ProviderBase() {
    lateinit var uiSettings: TitleBar

    override fun name(): String {
        return "setTitle"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        try {
            val params = Gson().fromJson(data, SetTitleParams::class.java)
            // A missing title clears the text to an empty string.
            uiSettings.setTitle(params.title ?: "")
            function.respond("{}")
        } catch (e: Throwable) {
            // Parse and other failures reply with an error quoting the message and the raw data.
            function.respond(JsResponse.error("${name()} parse error:${e.message}, $data"))
        }
    }
}
