package qq

/** The outcome of a QQ login. */
interface QqLoginListener {
    fun onSuccess(openId: String, accessToken: String?, expiresAt: String?)
    fun onFailure(message: String?)
    fun onCancel()
}
