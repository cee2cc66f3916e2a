package im.biz

/**
 * 消息状态
 */
sealed class MessageStatus {
    // 准备中
    object Pending : MessageStatus()

    // 已发送
    object Sent : MessageStatus()

    // 失败
    class Failed(val e: Throwable) : MessageStatus()
}
