package app.bridge2

import app.log.LogManager

/**
 * Every message is logged under the "AppBridge" tag.
 */
object BridgeLogger {
    fun log(msg: String) {
        LogManager.log("AppBridge", msg)
    }
}
