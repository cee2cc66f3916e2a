/*
 * Handles the page's "sendMessage" bridge call. It parses the JSON into a SendMsgBridgeReq and
 * posts that request with its callback through HomeEvents, where the actual sending happens.
 */
package imsend

import app.bridge.HomeEvents
import app.bridge2.BridgeLogger
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import app.webview.ProviderBase

class SendMessageBridge : ProviderBase() {
    override fun name(): String {
        return "sendMessage"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        try {
            val req: SendMsgBridgeReq = GsonProvider.gson.fromJson(data, SendMsgBridgeReq::class.java)
            HomeEvents.postHomeTab(Pair(req, function))
        } catch (e: Throwable) {
            BridgeLogger.log(name() + " parse error:" + e.message)
        }
    }
}
