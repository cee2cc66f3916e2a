/*
 * A lazily created single dispatcher passes the next QQLogin2Activity result to the callback
 * registered beforehand.
 */
package qqlogin

/** Hands QQLogin2Activity's result to the one listener registered before it started. */
class LoginDispatcher private constructor() : LoginCallback {
    var callback: LoginCallback? = null

    override fun success(openId: String, accessToken: String?, expiresIn: String?) {
        take()?.success(openId, accessToken, expiresIn)
    }

    override fun error(message: String?) {
        take()?.error(message)
    }

    override fun cancel() {
        take()?.cancel()
    }

    /**
     * Reads and clears the callback in one step, so a second result with no new registration is
     * dropped.
     */
    private fun take(): LoginCallback? = callback.also { callback = null }

    companion object {
        val instance: LoginDispatcher by lazy { LoginDispatcher() }
    }
}
