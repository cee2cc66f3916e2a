package wechat

/** The answer of [WxShareLauncher.share]: the bridges map it to 0 success, 1 error, 2 cancelled, 3 not installed. */
sealed class ShareResult {
    object Success : ShareResult()
    object Cancelled : ShareResult()
    class Error(val error: Throwable) : ShareResult()
    object Uninstalled : ShareResult()
}
