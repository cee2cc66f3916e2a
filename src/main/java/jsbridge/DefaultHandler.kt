package jsbridge

import instance.BasicInstanceType

/** Answers a call for a handler that the web view has not registered. */
class DefaultHandler : BasicInstanceType {
    override fun name(): String = "default"

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        function.respond(JsResponse.error("unknown handler"))
    }

    fun dispatch(handlerName: String?, data: String?, callback: JsCallback?) {
        callback?.respond(JsResponse.error("unknown handler: $handlerName"))
    }
}
