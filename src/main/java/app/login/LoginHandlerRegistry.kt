package app.login

/**
 * The third-party login handlers (WeChat, QQ, one-key) made so far, by login type. [clear] drops them,
 * so that after a privacy-consent refresh each is made again with the SDKs as they are now.
 */
object LoginHandlerRegistry {
    private val handlers = mutableMapOf<Any, Any>()

    fun clear() {
        handlers.clear()
    }
}
