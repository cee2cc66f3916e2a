package qqlogin

/** The outcome of the fallback QQ login in QQLogin2Activity. */
interface LoginCallback {
    fun success(openId: String, accessToken: String?, expiresIn: String?)
    fun error(message: String?)
    fun cancel()
}
