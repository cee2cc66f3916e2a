package im.biz

import app.binding.MessageStatus

/**
 * isRead is the only mutable field; the others change only through copy().
 */
data class IMBizMessage(
    val msgId: String,
    val groupId: String,
    var isRead:Boolean,
    val timestamp: Long,
    val senderInfo: UserInfo2,
    val targetInfo: UserInfo2,
    val body: MessageBody2,
    val status: MessageStatus,
    val sysTag: String,
)
