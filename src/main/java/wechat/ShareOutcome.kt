package wechat

/** The outcome of [ShareRunner.run], once WeChat has answered. */
sealed class ShareOutcome {
    object Success : ShareOutcome()
    object Cancelled : ShareOutcome()
    class Failed(val error: Throwable) : ShareOutcome()
    object Unknown : ShareOutcome()
}
