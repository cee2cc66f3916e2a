/*
 * Wraps the message API for a single conversation partner, turning each network call into a Kotlin
 * Result and logging its success or failure. setActiveUser must run before any call that reads
 * targetUid. fetchRecentMessages pages through the history using a cursor kept between calls. It
 * publishes each raw page to a replaying shared flow, which observeIncomingMessages exposes, and
 * maps the page's messages to IMBizMessage with the companion mapper. The sender identity is read
 * once from the account service when the repository is built.
 */
package app.account.repository

import app.api.MessageApi
import app.api.MessageSendResponse
import logging.Logger
import app.monitor.ifEmptyOr
import app.repository.ChatMessageRepository
import app.result.toKtResult
import chat.ReadMessageRequest
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.network.UserMessageRes
import com.zalberia.xuance.core.model.ChatUser
import com.zalberia.xuance.core.model.UserMessage
import account.AccountService
import im.biz.IMBizMessage
import im.biz.MessageBody2
import im.biz.MessageStatus
import im.biz.UserInfo2
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatRepositoryImpl(
    accountPlugin: AccountService,
    private val messageApiService: MessageApi,
    private val logger: Logger,
) : ChatMessageRepository {
    /**
     * Being lateinit, reading it before setActiveUser throws UninitializedPropertyAccessException,
     * so every send, fetch and read-report needs a partner set first.
     */
    private lateinit var targetUid: String
    /**
     * Empty on the first request; only a successful fetchRecentMessages changes it, so
     * setActiveUser leaves the cursor from the previous partner in place.
     */
    private var nextCursor: String = ""
    /**
     * Replays the last page, so tryEmit never drops it and a later collector still receives it.
     */
    private val messageFlow = MutableSharedFlow<UserMessageRes>(replay = 1)
    /**
     * Captured once at construction, so a user who signs in later is not seen here; with no user
     * it is empty.
     */
    private val selfUid: String = accountPlugin.user?.uid ?: ""
    /**
     * The same snapshot serves as the local side when mapping fetched messages.
     */
    private val currentUser: AppUser? = accountPlugin.user

    /**
     * Requests 30 messages after nextCursor and returns the mapped page together with the server's
     * hasMore flag.
     */
    override suspend fun fetchRecentMessages(): Result<Pair<List<IMBizMessage>, Boolean>> {
        return messageApiService.getGroupMessageList(targetUid, 30, nextCursor)().toKtResult().fold(
            { response ->
                logger.info("ChatRepository", "load message success ${response.data.data?.size}")
                // The flow receives the unmapped response, including the partner profile, before
                // any mapping takes place.
                messageFlow.tryEmit(response.data)
                // A null cursor becomes empty, so the next call sends the same cursor as a
                // first-page request.
                nextCursor = response.data.cursor ?: ""
                // A null message list gives an empty page; each message is mapped with the page's
                // partner profile and the current user.
                Result.success(
                    (response.data.data ?: emptyList()).map { message ->
                        message.toChatMessage(response.data.user, currentUser)
                    } to response.data.hasMore
                )
            },
            { error ->
                logger.error("ChatRepository", "load message failed,${error.message}")
                Result.failure(error)
            }
        )
    }

    override suspend fun sendTextMessage(
        content: String
    ): Result<MessageSendResponse> {
        // The first two request parameters keep their declared defaults.
        return messageApiService.sendNormalTxt(
            fromUid = selfUid,
            toUid = targetUid,
            content = content
        )().toKtResult().fold(
            { response ->
                logger.info("ChatRepository", "send TextMsg success:" + content)
                Result.success(response.data)
            },
            { error ->
                logger.error("ChatRepository", "send TextMsg failed,${error.message}")
                Result.failure(error)
            }
        )
    }

    override suspend fun sendEmoji(
        emoji: String
    ): Result<MessageSendResponse> {
        return messageApiService.sendEmoji(
            fromUid = selfUid,
            toUid = targetUid,
            content = emoji
        )().toKtResult().fold(
            { response ->
                logger.info("ChatRepository", "sendEmojiMsg success:" + emoji)
                Result.success(response.data)
            },
            { error ->
                logger.error("ChatRepository", "sendEmojiMsg failed,${error.message}")
                Result.failure(error)
            }
        )
    }

    override suspend fun sendTruthMessage(
        content: String
    ): Result<MessageSendResponse> {
        return messageApiService.sendTruthTopic(
            fromUid = selfUid,
            toUid = targetUid,
            content = content
        )().toKtResult().fold(
            { response ->
                logger.info("ChatRepository", "sendTruthTopicMsg success:" + content)
                Result.success(response.data)
            },
            { error ->
                logger.error("ChatRepository", "sendTruthTopicMsg failed,${error.message}")
                Result.failure(error)
            }
        )
    }

    /**
     * A new collector at once receives the last page that was fetched, or nothing until the first
     * successful fetch.
     */
    override fun observeIncomingMessages(): Flow<UserMessageRes> {
        return messageFlow
    }

    override suspend fun reportMutualChat(
        toUserId: String
    ): Result<Unit> {
        // Only the key "toUId" is sent; the response body is ignored and success becomes Unit.
        return messageApiService.uploadGroupShowAnimation(
            mapOf("toUId" to toUserId)
        )().toKtResult().fold(
            {
                logger.info("ChatRepository", "reportAnim success")
                Result.success(Unit)
            },
            { error ->
                logger.error("ChatRepository", "reportAnim failed,${error.message}")
                Result.failure(error)
            }
        )
    }

    override fun setActiveUser(userId: String) {
        targetUid = userId
    }

    override suspend fun reportExposure(
        message: IMBizMessage
    ): Result<Unit> {
        // Marks one message as read in the current partner's conversation, sending its id as a
        // one-item list.
        return messageApiService.uploadMessageRead(
            ReadMessageRequest(
                toUid = targetUid,
                msgIds = listOf(message.msgId)
            )
        )().toKtResult().fold({
            logger.info(
                "ChatRepository",
                "onMessageRead success:" + message.msgId + " " + message.body
            )
            Result.success(Unit)
        }, { error ->
            logger.error(
                "ChatRepository",
                "onMessageRead failed,${error.message} " + message.body
            )
            Result.failure(error)
        })
    }

    companion object MessageMapper {
        private fun UserMessage.toChatMessage(
            chatUser: ChatUser?,
            currentUser: AppUser?,
        ): IMBizMessage {
            val registerId = this.messageId.ifEmptyOr { System.currentTimeMillis().toString() }
            val messageId = this.groupId.ifEmptyOr { System.currentTimeMillis().toString() }
            // isRead is copied from hasRead as it stands.
            val selfSent = this.hasRead
            // A null createDate, or one that fails to parse, gives the current time.
            val createDate = this.createDate?.parseTimestamp() ?: System.currentTimeMillis()
            val senderId = this.fromUid ?: ""
            // When there is no current user this is false, because an empty or real senderId never
            // equals null.
            val fromSelf = senderId == currentUser?.uid

            // Always carries the current user's profile; only its uid depends on direction.
            val selfInfo = UserInfo2(
                uid = if (fromSelf) senderId else this.toUid ?: "",
                nickname = currentUser?.nickname ?: "",
                avatar = currentUser?.appleAvatarUrl ?: "",
                sex = currentUser?.sex,
                star = currentUser?.star?.toString(),
                mbti = currentUser?.mbti,
            )

            val partnerInfo = UserInfo2(
                uid = if (fromSelf) this.toUid ?: "" else senderId,
                nickname = chatUser?.nickName ?: "",
                avatar = chatUser?.avatarUrl ?: "",
                sex = chatUser?.sex,
                star = chatUser?.zodiacSign,
                mbti = chatUser?.mbti,
            )

            // Example: the current uid is "A", fromUid is "A" and toUid is "B", so the sender is
            // selfInfo with uid A and the receiver is partnerInfo with uid B. If fromUid is "B",
            // the sender becomes partnerInfo with uid B and the receiver selfInfo with uid toUid.
            val sender = if (fromSelf) selfInfo else partnerInfo
            val receiver = if (fromSelf) partnerInfo else selfInfo

            val textContent = this.msgBodyText ?: ""
            // The first flag that is true wins, in order zero, one, two; if none is set the body
            // is UnknownBody with empty text.
            val messageType = when {
                this.hasEffectTypeZero -> MessageBody2.TextBody(textContent)
                this.hasEffectTypeOne -> MessageBody2.TruthTopicBody(textContent)
                this.hasEffectTypeTwo -> MessageBody2.EmojiBody(textContent)
                else -> MessageBody2.UnknownBody("")
            }

            // Every fetched message is marked Sent, whatever its state on the server.
            val messageStatus: MessageStatus = MessageStatus.Sent

            return IMBizMessage(
                msgId = registerId,
                groupId = messageId,
                isRead = selfSent,
                timestamp = createDate,
                senderInfo = sender,
                targetInfo = receiver,
                body = messageType,
                status = messageStatus,
            )
        }

        // Server timestamps are "yyyy-MM-dd HH:mm:ss" in UTC+8; falls back to now when unparsable.
        private fun String.parseTimestamp(): Long {
            return try {
                // Example: "… 08:00:00" at +8 becomes 00:00:00 UTC in epoch milliseconds; any
                // other layout throws and is caught below.
                LocalDateTime.parse(this, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .toInstant(ZoneOffset.ofHours(8)).toEpochMilli()
            } catch (e: Throwable) {
                System.currentTimeMillis()
            }
        }
    }
}
