package share

/** The outcome of a WeChat share, as WxResultKind.WxShare reports it to WxCallbacks. */
sealed class WxShareResult {
    object Success : WxShareResult()
    object Cancel : WxShareResult()
    class Error(val e: Throwable) : WxShareResult()
}
