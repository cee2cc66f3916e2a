/*
 * Bridge handler "refreshDynamic" validates the payload by parsing it into RefreshDynamicParams
 * and answers success or error; it posts no refresh itself.
 */
package app.bridge

import app.json.GsonProvider
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class RefreshDynamicBridge : ProviderBase() {
    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
       val result = runCatching {
            GsonProvider.getGson().fromJson(data, RefreshDynamicParams::class.java)
        }
        if (result.isSuccess) {
            val response = JsResponse.success()
            function.respond(response)
        }

        // The error text is the exception message, or empty when absent.
        result.exceptionOrNull()?.let { err ->
            function.respond(JsResponse.error(err.message.orEmpty()))
        }
    }

    override fun name(): String {
        return "refreshDynamic"
    }
}
