/*
 * Sends a text or emoji chat message for a web page request and reports the outcome through the
 * page's JsCallback. The request arrives paired with its callback. The repository sends the
 * message first, and on success a group loader forwards it using the returned ids. A JSON
 * ErrorResult2 goes back to the page whether the send succeeds or fails. Requests of any other
 * type return without a response.
 */
package imsend

import app.bridge2.ErrorCode
import app.bridge2.ErrorResult2
import jsbridge.JsCallback
import app.repository.AccountRepository
import app.repository.ChatMessageRepository
import im.biz.MessageBody2
import im.biz.UserInfo2
import app.chat3.ChatMessageRepository as ChatLoaderFactory

object IMSendManager {

    suspend fun sendTextMsg(
        chatRepository: ChatMessageRepository,
        userAccountRepository: AccountRepository,
        resp: Pair<SendMsgBridgeReq, JsCallback>
    ) {

        val req = resp.first
        val callback = resp.second

        // Selects the chat partner before sending. A null uid becomes an empty string.
        chatRepository.setActiveUser(req.uid ?: "")

        // getCurrentUser is called again for each field. Missing uid, nickname and avatar default
        // to empty strings, while sex, star and mbti stay null.
        val from = UserInfo2(
            uid = userAccountRepository.getCurrentUser()?.uid ?: "",
            nickname = userAccountRepository.getCurrentUser()?.nickname ?: "",
            avatar = userAccountRepository.getCurrentUser()?.avatar ?: "",
            sex = userAccountRepository.getCurrentUser()?.sex,
            star = userAccountRepository.getCurrentUser()?.star?.toString(),
            mbti = userAccountRepository.getCurrentUser()?.mbti
        )
        val to = UserInfo2(
            uid = req.uid ?: "",
            nickname = req.nickName ?: "",
            avatar = req.avatar ?: "",
            sex = req.sex,
            star = req.star,
            mbti = req.mbti
        )

        val loader = ChatLoaderFactory.createLoader(from, to, true, null)

        val type = req.type
        // Any type other than "txt" or "emoji" returns before callback.respond is called, so the
        // page gets no reply.
        if (type != "txt" && type != "emoji") {
            return
        }

        val content = req.content ?: ""

        val sendResult = when (type) {
            "txt" -> chatRepository.sendTextMessage(content)
            else -> chatRepository.sendEmoji(content)
        }
        sendResult.onSuccess {
            // The insertId and groupId from the repository result are passed to the loader, with
            // null values replaced by empty strings.
            val msgId = it.insertId ?: ""
            val groupId = it.groupId ?: ""
            val imMsgEntity = when (type) {
                "txt" -> MessageBody2.TextBody(req.content ?: "")
                else -> MessageBody2.EmojiBody(req.content ?: "")
            }
            loader.sendGroupMessage(msgId, groupId, imMsgEntity)

            // 返回结果
            val result = ErrorResult2(
                errorCode = ErrorCode.SuccessCode,
                errorMsg = ""
            )
            callback.respond(result.toJson())
        }
        // On failure, the page receives FailureCode together with the exception's message.
        sendResult.onFailure {
            // 返回结果
            val result = ErrorResult2(
                errorCode = ErrorCode.FailureCode,
                errorMsg = it.message
            )
            callback.respond(result.toJson())
        }
    }
}
