package im.biz

/**
 * type is the only field, so equality compares type alone.
 */
data class MessageBody2(
    val type: Int,
)
