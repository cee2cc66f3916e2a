package app.login

/**
 * The third-party login handlers (WeChat, QQ, one-key) made so far, by login type. [clear] drops them,
 * so that after a privacy-consent refresh each is made again with the SDKs as they are now.
 */
object LoginHandlerRegistry {
    private val handlers = mutableMapOf<LoginType, LoginHandler>()

    /** The handler for [type], made on first use. */
    fun get(type: LoginType): LoginHandler? = handlers.getOrPut(type) {
        when (type) {
            LoginType.Wechat -> WechatLoginHandler()
            LoginType.QQ -> QQLoginHandler()
        }
    }

    fun clear() {
        handlers.clear()
    }
}
