/*
 * Converts chat messages between the app's IMBizMessage model and Hyphenate custom EMMessages, and
 * builds IMBizMessage from JSON. Outgoing messages are built with createMessage and sent through
 * toEMMessage, which writes the type code, ids, JSON-encoded user infos and body fields as flat
 * message attributes. Incoming messages go through fromEMMessage, which merges those attributes
 * with the message time into one JSON object and hands it to gson2 for IMBizMessage. deserialize
 * reads that flat object and picks the body class from the type code in typeNames.
 */
package im.biz

import app.im.config.ChatManager2
import app.monitor.TextUtils2
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.UUID

object IMBizMessageConverter : JsonDeserializer<IMBizMessage> {
    object ServerIdUuidSupplier : () -> String {
        override fun invoke(): String = UUID.randomUUID().toString()
    }

    object MsgIdUuidSupplier : () -> String {
        override fun invoke(): String = UUID.randomUUID().toString()
    }

    object GroupIdUuidSupplier : () -> String {
        override fun invoke(): String = UUID.randomUUID().toString()
    }

    /**
     * Used as the sysTag when sys_tag is absent.
     */
    object DefaultSysTagSupplier : () -> String {
        override fun invoke(): String = "0"
    }

    // 消息类型和消息body的类绑定关系
    val typeNames = mapOf<String, Class<out MessageBody2>>(
        "1" to MessageBody2.TextBody::class.java,
        "2" to MessageBody2.TruthTopicBody::class.java,
        "3" to MessageBody2.EmojiBody::class.java,
    )
    /**
     * The reverse of typeNames, from body class to type code. UnknownBody has no entry, so it is
     * sent as "unknown", and deserialize maps that code back to UnknownBody.
     */
    val classNames = typeNames.entries.associate { ( k,v) ->  v to k }

    /**
     * The cast throws if the element is not an object. Type, groupId, timestamp, sendUserInfo and
     * receiveUserInfo are read without null checks, so a missing field throws. Received messages
     * carry no msgId, so they take the serverId written by toEMMessage. Both msgId branches pass a
     * random-UUID supplier as the fallback.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): IMBizMessage {
        val jsonObject = json as JsonObject

        // 类型字段
        val typeJson = jsonObject["type"]
        val type = typeJson.asString

        // msgId字段
        // 考虑到msgId可能在跳过im交互直接装配IMBizMessage的情况，这里做个补充处理。使用uuid补充
        val msgId = if (jsonObject.has("msgId") && !jsonObject["msgId"].isJsonNull) {
            // 使用已有的msgId
            TextUtils2.orDefault(jsonObject["msgId"].asString, ServerIdUuidSupplier)
        } else {
            // 解析来自emMessage的信息
            TextUtils2.orDefault(jsonObject["serverId"]?.asString, MsgIdUuidSupplier)
        }

        // groupId字段
        val groupIdJson = jsonObject["groupId"]
        val groupId = TextUtils2.orDefault(groupIdJson.asString, GroupIdUuidSupplier)

        // timestamp字段。时间戳
        val timestampJson = jsonObject["timestamp"]
        val timestamp = timestampJson.asLong

        // body字段。先根据类型取出类。如果找不到，定义为unknown类型
        val bodyType = typeNames[type] ?: MessageBody2.UnknownBody::class.java
        // The body is parsed from the whole message object, because toEMMessage writes the body
        // fields as top-level attributes beside the fixed keys.
        val body = context.deserialize<MessageBody2>(jsonObject, bodyType)

        // 状态字段
        val status = MessageStatus.Sent

        // 发送用户信息字段
        val gson = ChatManager2.config.gson2
        val senderUserInfoJson = jsonObject["sendUserInfo"]
        // User info arrives as a JSON string inside the object, since toEMMessage stores
        // gson.toJson output, so it has to be parsed a second time.
        val senderUserInfo = gson.fromJson(senderUserInfoJson.asString, UserInfo2::class.java)

        // 接收用户信息字段
        val receiverUserInfoJson = jsonObject["receiveUserInfo"]
        val receiverUserInfo = gson.fromJson(receiverUserInfoJson.asString, UserInfo2::class.java)

        // 装配sysTag
        val sysTag = TextUtils2.orDefault(jsonObject["sys_tag"]?.asString, DefaultSysTagSupplier)

        // 装配消息model
        return IMBizMessage(
            msgId = msgId,
            groupId = groupId,
            timestamp = timestamp,
            body = body,
            status = status,
            senderInfo = senderUserInfo,
            targetInfo = receiverUserInfo,
            isRead = false,
            sysTag = sysTag
        )
    }

    // 装配一条新消息
    fun MessageBody2.createMessage(
        localId: String,
        groupId: String,
        targetInfo: UserInfo2,
        senderInfo: UserInfo2,
        status: MessageStatus = MessageStatus.Pending
    ): IMBizMessage {
        // Builds a local outgoing message. It is marked read, stamped with the current time,
        // Pending by default, and the caller's localId becomes the msgId.
        return IMBizMessage(
            msgId = localId,
            isRead = true,
            timestamp = System.currentTimeMillis(),
            senderInfo = senderInfo,
            targetInfo = targetInfo,
            body = this,
            status = status,
            groupId = groupId
        )
    }

    fun IMBizMessage.toEMMessage(
        serverId: String,
        groupId: String,
        targetUsername: String
    ): EMMessage {
        // 使用emMessage无法携带除消息类型(type)、消息id(msgId)之外的更多信息，所以在imBiz里统一转成json字符串传
        return runCatching {
            val gson = ChatManager2.config.gson2

            // 序列化用户信息
            val sendUserInfo = gson.toJson(senderInfo)
            val targetUserInfo = gson.toJson(targetInfo)
            val customBodyMap = body.toMap()
            val typeName = classNames[body.javaClass] ?: "unknown"

            // 生成通知标题与内容
            val senderNickname = senderInfo.nickname ?: ""
            // The when has no else branch, so every MessageBody2 subclass needs a branch here. The
            // text becomes the push content: nickname A with text hi gives "A：hi".
            val bodyContent = when (body) {
                is MessageBody2.TextBody -> body.content
                is MessageBody2.TruthTopicBody -> body.content
                is MessageBody2.EmojiBody -> body.emoji
                is MessageBody2.UnknownBody -> ""
            }

            EMMessage.createSendMessage(EMMessage.Type.CUSTOM).apply {
                to = targetUsername
                val pushExtra: JSONObject = JSONObject()
                try {
                    pushExtra.put("em_push_title", "收到了一条新消息")
                    pushExtra.put("em_push_content", "$senderNickname：$bodyContent")
                } catch (e: JSONException) {
                    ChatManager2.config.log("set push info error:${e.message}")
                }
                // Push title and content travel under em_apns_ext. If filling them fails, the
                // attribute is still set with whatever was put.
                setAttribute("em_apns_ext", pushExtra)
                // 创建消息body。自定义消息，使用type做为该类型
                addBody(EMCustomMessageBody(typeName))
                setAttribute("type", typeName)
                setAttribute("serverId", serverId)
                setAttribute("groupId", groupId)
                setAttribute("sendUserInfo", sendUserInfo)
                setAttribute("receiveUserInfo", targetUserInfo)
                // Body fields are written last, so a body key equal to a fixed key such as type
                // would take its place.
                for ((k, v) in customBodyMap) {
                    setAttribute(k, v)
                }
            }
        }.onFailure {
            // On any failure, a bare custom message is returned instead of null. It has type
            // unknown and no recipient or body.
            ChatManager2.config.log("im biz(${body}) to em error:${it.message}")
        }.getOrNull() ?: EMMessage.createSendMessage(EMMessage.Type.CUSTOM).apply {
            setAttribute("type", "unknown")
        }
    }

    /**
     * Returns null for failed or non-custom messages, and also when parsing throws.
     */
    fun EMMessage.fromEMMessage(): IMBizMessage? {
        if (this.status() == EMMessage.Status.FAIL) {
            return null
        }
        if (this.type != EMMessage.Type.CUSTOM) {
            return null
        }

        // 收集映射信息
        val ext = this.ext().toMutableMap()
        ext["type"] = this.ext().get("type")
        ext["serverId"] = this.ext().get("serverId")
        // The timestamp is not sent as an attribute, so the message time supplies it.
        ext["timestamp"] = this.msgTime

        return runCatching {
            val gson = ChatManager2.config.gson2
            // Round-trips the attribute map through JSON so that gson2 builds IMBizMessage from
            // the flat layout that deserialize reads.
            gson.fromJson(gson.toJson(ext), IMBizMessage::class.java)
        }.onFailure {
            ChatManager2.config.log("em to im biz(${this.ext()["type"]}) error:${it.message}")
        }.getOrNull()
    }
}
