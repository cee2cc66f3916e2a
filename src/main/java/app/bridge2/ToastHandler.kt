package app.bridge2

import jsbridge.BasicInstanceType
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResults
import app.json.GsonProvider
import app.toast.showToast

class ToastHandler : BasicInstanceType {

    override fun call(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        // Success is reported only after the toast call returns. A failure sends the message text,
        // which reads "null" when the exception has none.
        runCatching {
            val textNotNull = GsonProvider.gson.j(
                data, MessageResult::class.java
            )
            // A missing msg shows an empty toast.
            showToast(textNotNull.msg.orEmpty())
        }.onFailure { function.invoke(JsResults.error(it.message.toString())) }.onSuccess {
            function.invoke(JsResults.success())
        }
    }

    override fun name(): String {
        return "showToast"
    }

}
