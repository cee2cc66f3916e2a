package im.biz

/**
 * IM消息
 *
 * isRead is the only mutable field; the others change only through copy().
 */
data class IMBizMessage(
    // 消息id
    val msgId: String,

    // 会话id
    val groupId: String,

    // 是否已读。本地变量，不会讲该值持久化到服务器
    var isRead:Boolean,

    // 发送消息的时间戳
    val timestamp: Long,

    // 发送者
    val senderInfo: UserInfo2,

    // 接收者
    val targetInfo: UserInfo2,

    // 消息体
    val body: MessageBody2,

    // 消息发送状态
    val status: MessageStatus,

    // 系统标签
    val sysTag: String = "0",
)
