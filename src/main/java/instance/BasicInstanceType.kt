package instance

import jsbridge.CallerContext
import jsbridge.JsCallback

/** A JS-bridge handler: H5 pages call it by [name]; it answers through the callback. */
interface BasicInstanceType {
    fun name(): String
    fun handle(data: String, function: JsCallback, callerContext: CallerContext)
}
