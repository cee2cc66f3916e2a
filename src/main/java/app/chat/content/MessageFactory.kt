/*
 * Turns a ChatContent into a chat-room message and reads a received message's extension back as a
 * TypedExtension. Text goes out as a text message; every other payload becomes a custom message
 * whose body and "type" attribute carry the same name, which the parse functions later match on.
 */
package app.chat.content

import app.chatroom.rtc.RtcParams
import io.agora.chat.ChatMessage
import io.agora.chat.CustomMessageBody

fun createCustomMessage(
    param: RtcParams,
    userInfoCache: Map<String, String>,
    content: ChatContent, type: String,
): ChatMessage = ChatMessage.createSendMessage(ChatMessage.Type.CUSTOM).apply {
    val body = CustomMessageBody(type)
    addBody(body)
    setAttribute("type", type)
    userInfoCache.forEach { (key, value) ->
        setAttribute(key, value)
    }
    // Content attributes are set after the cached user info, so on a shared key the content's
    // value is written last.
    content.getAttachments().forEach { (key, value) ->
        setAttribute(key, value)
    }
    content.getAttachmentArrays().forEach { (key, value) ->
        setAttribute(key, value)
    }
    setTo(param.roomInfo.imRoomId)
    chatType = ChatMessage.ChatType.ChatRoom
}


fun ChatContent.createMessage(
    param: RtcParams,
    userInfoCache: Map<String, String>,
): ChatMessage = when (this) {
    is TextContent -> {
        // Text messages carry the cached user info but not the payload's attributes; the text
        // itself is the body.
        ChatMessage.createTextSendMessage(content, param.roomInfo.imRoomId).apply {
            userInfoCache.forEach { (key, value) ->
                setAttribute(key, value)
            }
            chatType = ChatMessage.ChatType.ChatRoom
        }
    }

    is AstrolabeContent -> {
        createCustomMessage(param, userInfoCache, this, "astrolabe")
    }

    is DiceContent -> {
        createCustomMessage(param, userInfoCache, this, "dice")
    }

    is TarotContent -> {
        createCustomMessage(param, userInfoCache, this, "tarot")
    }

    is MikeQueueContent -> {
        createCustomMessage(param, userInfoCache, this, "mikeQueue")
    }

    is KickoffContent -> {
        createCustomMessage(param, userInfoCache, this, "kickoff")
    }

    is JoinRoomContent -> {
        createCustomMessage(param, userInfoCache, this, "joinRoom")
    }

    is GiftContent -> {
        createCustomMessage(param, userInfoCache, this, "gift")
    }

    is EmojiContent -> {
        createCustomMessage(param, userInfoCache, this, "emoji")
    }
}

fun ChatMessage.toTypedExtension(): TypedExtension {
    // A message without a "type" key yields the string "null", which no parse function accepts.
    val type = this.ext()["type"].toString()
    return TypedExtension(type, this.ext())
}
