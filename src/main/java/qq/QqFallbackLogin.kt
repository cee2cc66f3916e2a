/*
 * Adapts a QqLoginListener to LoginCallback and stores it as LoginDispatcher's single callback.
 */
package qq

import qqlogin.LoginCallback
import qqlogin.LoginDispatcher

/** Registers [listener] for the result QQLogin2Activity sends through LoginDispatcher. */
object QqFallbackLogin {
    fun start(listener: QqLoginListener) {
        // This replaces any earlier callback, and the dispatcher drops it after one result, so
        // start must run before each login.
        LoginDispatcher.instance.callback = object : LoginCallback {
            override fun success(openId: String, accessToken: String?, expiresIn: String?) = listener.onSuccess(openId, accessToken, expiresIn)
            override fun error(message: String?) = listener.onFailure(message)
            override fun cancel() = listener.onCancel()
        }
    }
}
