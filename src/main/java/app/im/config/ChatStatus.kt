/*
 * Read-only view of the chat session: optional per-vendor push login pairs, plus login, connection
 * and reconnecting flags.
 */
package app.im.config

/**
 * chat status
 */
interface ChatStatus {

    val miLogin: Pair<String, String>?

    val oppoLogin: Pair<String, String>?

    val meizuLogin: Pair<String, String>?

    // 是否登陆
    val isLoggedIn: Boolean

    // 是否连接
    val isConnected: Boolean

    // 是否连接更新
    val isReconnecting: Boolean
}
