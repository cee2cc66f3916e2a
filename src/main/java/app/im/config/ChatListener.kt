/*
 * Callbacks that report server info, login outcome, being kicked, disconnection and connection
 * back to the host app.
 */
package app.im.config

/**
 * chat listener
 */
interface ChatListener {
    fun onServerInfo(host: String, port: Int, code: Int, type: LoginType, info: String)

    fun onLoginResult(authorized: Boolean, success: Boolean, errorInfo: String)

    fun onKicked(from: String, errorInfo: Int)

    fun onDisconnected(errorInfo: Int)

    fun onConnected()

}
