/*
 * Shows a toast with the msg field of the incoming JSON and reports success or the error back to
 * the page.
 */
package app.bridge2

import instance.BasicInstanceType
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import app.toast.showToast

class ToastHandler : BasicInstanceType {

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        // Failures from parsing or from the toast become an error response instead of escaping.
        // This includes Gson returning null for empty data, which fails when msg is read.
        runCatching {
            val textNotNull = GsonProvider.gson.fromJson(
                data, MessageResult::class.java
            )
            showToast(textNotNull.msg.orEmpty())
        }.onFailure { function.respond(JsResponse.error(it.message.toString())) }.onSuccess {
            function.respond(JsResponse.success())
        }
    }

    override fun name(): String {
        return "showToast"
    }

}
