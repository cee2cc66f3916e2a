/*
 * Answers the page's checkJsApi request by checking each name it lists against the caller
 * context's registered API names. The request is parsed with Gson into CheckJsApiParams and the
 * result goes back as CheckJsApiResult JSON.
 */
package jsbridge

import com.google.gson.Gson
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class CheckJsApiHandler : ProviderBase() {

    override fun name(): String {
        return "checkJsApi"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        try {
            // A request without jsApi yields an empty checkResult map, not an error.
            val params = Gson().fromJson(data, CheckJsApiParams::class.java)
            // Keys come from the request: asking [a, x] with a, b registered yields {a: true, x: false}.
            val checkResult = params.jsApi
                .orEmpty()
                .associateWith { callerContext.apiNames.contains(it) }
            val result = CheckJsApiResult(checkResult)
            function.respond(Gson().toJson(result))
        } catch (e: Throwable) {
            // Any failure while parsing or answering is reported with its message and the raw
            // data.
            function.respond(JsResponse.error("${name()} parse error:${e.message}, $data"))
        }
    }
}
