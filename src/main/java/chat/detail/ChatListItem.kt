/*
 * Defines the three row kinds of the chat list; id keys each row, and a message row uses its
 * msgId. buildChatItems mutates showAvatar.
 */
package chat.detail

import im.biz.IMBizMessage

sealed class ChatListItem(val id: String) {
    class HintItem(id: String, val content: String) : ChatListItem(id)
    class MessageItem(var showAvatar: Boolean, val message: IMBizMessage) : ChatListItem(message.msgId)
    class TimelineItem(
        id: String,
        private val timestamp: Long,
        val display: String
    ) : ChatListItem(id)
}
