/*
 * Bridge handler "onHomeTabChange" only checks that the payload parses into TabChangeRequest with
 * Gson, then answers the callback once.
 */
package app.bridge

import app.json.GsonProvider
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse

class OnHomeTabChangeBridge : ProviderBase() {
    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        // Malformed JSON yields an error response with the exception message, or empty text if it
        // has none.
        runCatching {
            val request: TabChangeRequest = GsonProvider.getGson().fromJson(data, TabChangeRequest::class.java)
        }.also {
            if (it.isSuccess) {
                val response = JsResponse.success()
                function.respond(response)
            }

            it.exceptionOrNull()?.let { err ->
                function.respond(JsResponse.error(err.message.orEmpty()))
            }
        }

    }

    override fun name(): String {
        return "onHomeTabChange"
    }
}
