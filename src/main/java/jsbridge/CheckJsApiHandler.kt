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
            val params = Gson().fromJson(data, CheckJsApiParams::class.java)
            // A map gives direct key lookups; duplicate names collapse into one key.
            val jsApi = params.jsApi
                .orEmpty()
                .associateWith { }
            // Keys come from registered APIs, not the request: asking [a, x] with a, b registered
            // yields {a: true, b: false}.
            val checkResult = callerContext.apiNames
                .associateWith { jsApi.containsKey(it) }
            val result = CheckJsApiResult(checkResult)
            function.respond(Gson().toJson(result))
        } catch (e: Throwable) {
            function.respond(JsResponse.error("${name()} parse error:${e.message}, $data"))
        }
    }
}
