/*
 * Turns chat messages into a closed set of typed contents that the chat UI can branch on.
 * createMessage dispatches on the message type: text goes to parseTxt, custom to parseCustom, and
 * anything else yields null. Both parsers re-serialise the message's extension data to JSON with
 * the shared Gson from RtcInit.config. They then decode the sender and the payload from that JSON,
 * each inside runCatching, so a malformed field becomes null rather than an exception. Each
 * subclass carries a desc and, if it decoded, the sender's profile.
 */
package app.user2

import app.chat.content.toTypedExtension
import app.chatroom.rtc.RtcInit
import com.google.gson.reflect.TypeToken
import app.monitor.ifEmptyOr
import com.zalberia.xuance.feature.rtc.im.content.RtcImTarotItem
import io.agora.chat.ChatMessage
import io.agora.chat.TextMessageBody

/**
 * Neither UserEnterContent nor UnknownContent is produced by the parsers in this class, and user
 * is null whenever the profile fails to decode.
 */
sealed class ChatMessageContent(val desc: String, val user: UserProfile?) {
    /**
     * desc is the result of ifEmptyOr on the content's tag, with "txt" as the supplied
     * alternative. A null content passes a null tag to it, as do the sibling classes below.
     */
    class TextContent(
        user: UserProfile?,
        val content: app.chat.content.TextContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "txt" }, user)

    class EmojiContent(
        user: UserProfile?,
        val content: app.chat.content.EmojiContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "emoji" }, user)

    class AstrolabeContent(
        user: UserProfile?,
        val content: app.chat.content.AstrolabeContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "astrolabe" }, user)

    class DiceContent(
        user: UserProfile?,
        val content: app.chat.content.DiceContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "dice" }, user)

    class TarotContent(
        user: UserProfile?,
        val content: app.chat.content.TarotContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "tarot" }, user)

    class GiftContent(
        user: UserProfile?,
        val content: app.chat.content.GiftContent?,
    ) : ChatMessageContent(content?.getTag().ifEmptyOr { "gift" }, user)

    /**
     * Carries no sender, so user is always null and desc is the fixed "user enter".
     */
    class UserEnterContent(
        val content: app.chat.content.JoinRoomContent?,
    ) : ChatMessageContent("user enter", null)

    /**
     * desc joins the prefix and info, so info "video" gives "unknown video".
     */
    class UnknownContent(
        user: UserProfile?,
        info: String
    ) : ChatMessageContent("unknown $info", user)

    companion object {
        // Can return null both here and from parseCustom, so callers must handle a missing result.
        fun createMessage(message: ChatMessage): ChatMessageContent? {
            return when(message.type) {
                ChatMessage.Type.TXT -> parseTxt(message)
                ChatMessage.Type.CUSTOM -> parseCustom(message)
                else -> null
            }
        }

        // Custom messages carry the sender and the payload in their extension map
        fun parseCustom(message: ChatMessage): ChatMessageContent? {
            // The typed extension's type string selects the branch below, and its ext map holds
            // the sender and payload fields.
            val m = message.toTypedExtension()
            val type = m.type
            RtcInit.config.logLazy { "im origin message:$type ${m.ext}" }
            // The whole ext map becomes one JSON string, so UserProfile and each payload class
            // read their own fields from the same text.
            val json = RtcInit.config.gson().toJson(m.ext)
            return when(type) {
                "emoji" -> {
                    val user = runCatching {
                        RtcInit.config.gson().fromJson(json, UserProfile::class.java)
                    }.getOrNull()
                    val content = runCatching {
                        RtcInit.config.gson().fromJson(json, app.chat.content.EmojiContent::class.java)
                    }.getOrNull()
                    EmojiContent(user, content)
                }
                "astrolabe" -> {
                    val user = runCatching {
                        RtcInit.config.gson().fromJson(json, UserProfile::class.java)
                    }.getOrNull()
                    val content = runCatching {
                        RtcInit.config.gson().fromJson(json, app.chat.content.AstrolabeContent::class.java)
                    }.getOrNull()
                    AstrolabeContent(user, content)
                }
                "dice" -> {
                    val user = runCatching {
                        RtcInit.config.gson().fromJson(json, UserProfile::class.java)
                    }.getOrNull()
                    val content = runCatching {
                        RtcInit.config.gson().fromJson(json, app.chat.content.DiceContent::class.java)
                    }.getOrNull()
                    DiceContent(user, content)
                }
                "gift" -> {
                    val user = runCatching {
                        RtcInit.config.gson().fromJson(json, UserProfile::class.java)
                    }.getOrNull()
                    val targetInfo = runCatching {
                        // Gift parts are decoded from the toString of single map entries, not from
                        // json. A missing key gives the string "null", which Gson decodes to null.
                        RtcInit.config.gson().fromJson(m.ext["targetInfo"].toString(), UserProfile::class.java)
                    }.getOrNull()
                    val giftInfo = runCatching {
                        RtcInit.config.gson().fromJson(m.ext["giftInfo"].toString(), app.chat.content.RtcImGiftContentInfo::class.java)
                    }.getOrNull()
                    // Always built, even when both the target and the gift info are null.
                    val content = app.chat.content.GiftContent(targetInfo, giftInfo)
                    GiftContent(user, content)
                }
                "tarot" -> {
                    val user = runCatching {
                        RtcInit.config.gson().fromJson(json, UserProfile::class.java)
                    }.getOrNull()
                    // The tarot list is read only from a String value under "tarots", so a missing
                    // or non-string value leaves content null.
                    val tarotInfo = m.ext["tarots"] as? String
                    val content = runCatching {
                        tarotInfo?.let {
                            // The TypeToken keeps the List element type, which a plain class
                            // literal cannot express.
                            app.chat.content.TarotContent(RtcInit.config.gson().fromJson<List<RtcImTarotItem>>(it, object : TypeToken<List<RtcImTarotItem>>(){}.type))
                        }
                    }.getOrNull()
                    TarotContent(user, content)
                }
                else -> null
            }
        }

        // Text messages keep the sender in ext(); the body text is merged in as "content"
        fun parseTxt(message: ChatMessage): ChatMessageContent {
            // Copied so that adding "content" changes a separate map rather than the message's
            // own.
            val map = message.ext().toMutableMap()
            val body = (message.body as? TextMessageBody)
            // A body that is not a TextMessageBody stores null under "content".
            map["content"] = body?.message
            val json = RtcInit.config.gson().toJson(map)
            val user = runCatching {
                RtcInit.config.gson().fromJson(json, UserProfile::class.java)
            }.getOrNull()
            // Unlike parseCustom, this never returns null, and the wrapper is built even if both
            // decodes fail.
            return TextContent(
                user, runCatching {
                    RtcInit.config.gson().fromJson(json, app.chat.content.TextContent::class.java)
                }.getOrNull()
            )
        }
    }
}
