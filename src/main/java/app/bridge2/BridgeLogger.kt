/*
 * Sends each bridge message to LogManager under the fixed tag "AppBridge".
 */
package app.bridge2

import logging.LogManager

object BridgeLogger {
    fun log(msg: String) {
        LogManager.log("AppBridge", msg)
    }
}
