/*
 * Converts an IM chat message into the JSON shape sent to the web page. The receiver and sender
 * are copied through UserInfo2.fromUser. The body subtype picks both the text placed in TextBody
 * and the type string. Unknown bodies return null so callers can skip them.
 */
package app.chat

import im.biz.IMBizMessage
import im.biz.MessageBody2 as MessageBody
import com.google.gson.annotations.SerializedName as c_2

class WebMessage(
    @c_2("body") val body: MessageBody2?,
    @c_2("msgId") val msgId: String?,
    @c_2("groupId") val groupId: String?,
    @c_2("receiveUser") val receiveUser: UserInfo2?,
    @c_2("sendUser") val sendUser: UserInfo2?,
    @c_2("type") val type: String?,
    @c_2("sysTag") val sysTag: String?,
){
companion object{
    fun fromMessage(message: IMBizMessage):WebMessage?{
        val body = message.body
        val msgId = message.msgId
        val groupId = message.groupId
        val targetInfo = message.targetInfo
        // Both users are built before the body is checked, even when the result is null.
        val toUser = UserInfo2.fromUser(targetInfo)
        val senderInfo = message.senderInfo
        val sendUser =  UserInfo2.fromUser(senderInfo)
        val sysTag = message.sysTag
        // The when is used as an expression with no else, so a new body subtype fails to compile
        // here until it gets a branch.
        return when(body){
            is MessageBody.EmojiBody -> {
                // The emoji string travels as TextBody content under type "emoji". "emoji" and
                // sysTag are positional, so reordering the constructor parameters would swap
                // strings silently.
                WebMessage(
                    MessageBody2.TextBody( body.emoji),
                    msgId,
                    groupId,
                    receiveUser = toUser,
                    sendUser = sendUser,
                    "emoji",
                    sysTag
                )
            }
            is MessageBody.TextBody -> {
                // Plain text keeps its content and is labelled "txt".
                WebMessage(body = MessageBody2.TextBody(body.content),
                    msgId, groupId,receiveUser = toUser,sendUser=sendUser
                ,type="txt",sysTag=sysTag)
            }
            is MessageBody.TruthTopicBody -> {
                WebMessage(
                    body = MessageBody2.TextBody(body.content),
                    msgId = msgId,
                    groupId = groupId,
                    receiveUser = toUser,
                    sendUser = sendUser,
                    type = "truthTopic",
                    sysTag=sysTag
                )
            }
            is MessageBody.UnknownBody -> {
                // Unknown bodies yield null, which WebMessagePresenter drops from the batch.
                null
            }
        }
    }
}
}
