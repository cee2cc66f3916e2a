package app.im.config

/**
 * chat status
 */
interface ChatStatus {

    val unreadCounts: Pair<String, String>

    val lastError: Pair<String, String>

    /**
     * The meaning of each string in the Pair is set by implementations.
     */
    val loginInfo: Pair<String, String>

    // 是否登陆
    val isLoggedIn: Boolean

    // 是否连接
    val isConnected: Boolean

    // 是否连接更新
    val isReconnecting: Boolean
}
