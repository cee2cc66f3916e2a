/*
 * Models message bodies as a sealed hierarchy: TextBody, EmojiBody, TruthTopicBody and UnknownBody
 * each pass a fixed type string to the base class and print as that type, a colon and their value.
 * toMap serializes a body with the Gson from ChatManager2.config and parses the JSON back as a
 * String-to-String map.
 */
package im.biz

import annotations.DeserializeExclude
import annotations.SerializeExclude
import app.im.config.ChatManager2
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * 消息体
 *
 * 默认的实现有：TextBody、EmojiBody、TruthTopicBody、UnknownBody
 */
sealed class MessageBody2(
    // 消息类型。默认消息类型保留
    @field:SerializeExclude
    @field:DeserializeExclude
    val type: String
) {
    // 尝试将此消息对象转换为map
    fun toMap(): Map<String, String> {
        // Any serializing or parsing failure is logged and yields an empty map instead of
        // throwing, and a null parse result also becomes an empty map.
        return runCatching {
            val gson = ChatManager2.config.gson2
            gson.fromJson<Map<String, String>>(gson.toJson(this), MapTypeToken().type)
        }.onFailure {
            ChatManager2.config.log("body to map error, ${it.message}")
        }.getOrNull() ?: mapOf()
    }

    // map<String, String>的类型令牌
    class MapTypeToken : TypeToken<Map<String, String>>()

    // 默认的消息体。文字消息
    class TextBody(
        // 消息主题内容
        @SerializedName("content")
        val content: String,
    ) : MessageBody2("text") {
        override fun toString(): String = "text:$content"
    }

    // 默认的消息体，表情消息
    class EmojiBody(
        // 表情内容
        @SerializedName("emoji")
        val emoji: String,
    ) : MessageBody2("emoji") {
        override fun toString(): String = "emoji:$emoji"
    }

    // 默认的消息体。求真专属
    class TruthTopicBody(
        // 消息主题内容
        @SerializedName("content")
        val content: String,
    ) : MessageBody2("truthTopic") {
        override fun toString(): String = "truthTopic:$content"
    }

    // 默认的消息体，未知消息类型
    class UnknownBody(
        @SerializedName("type")
        val originType: String,
    ) : MessageBody2("unknown") {
        /**
         * originType is written under the JSON key type, separate from the fixed base type
         * unknown.
         */
        override fun toString(): String = "unknown:$originType"
    }
}
