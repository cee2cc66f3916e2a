/*
 * Tracks, per user pair and card type, when a card was last recorded in a local DAO. The two
 * checks read the latest record, and the other two calls write the current time. So each check
 * turns false after its matching write on the same day.
 */
package app.account.repository

import app.db.dao.UserTimeRecordDao
import app.monitor.isSameDay
import app.monitor.orFalse
import app.repository.FollowRepository
import app.room.entity.CardType
import app.room.entity.UserSimpleTimeRecord

class ChatLocalRecordRepositoryImpl(
    private val dao: UserTimeRecordDao
) : FollowRepository {
    override suspend fun isFollowing(currentUid: String, targetUid: String): Boolean = runCatching {
        val entity = dao.findLatestRecord(currentUid, targetUid, CardType.ChatUserSummaryCard)
        // True when there is no record or when isSameDay rejects its timestamp against now. A DAO
        // exception becomes null before orFalse.
        entity?.let { !isSameDay(it.timestamp, System.currentTimeMillis()) } ?: true
    }.getOrNull().orFalse()

    override suspend fun isBlocking(currentUid: String, targetUid: String): Boolean =
        runCatching {
            val entity = dao.findLatestRecord(currentUid, targetUid, CardType.InspirationTopic)
            entity?.let { !isSameDay(it.timestamp, System.currentTimeMillis()) } ?: true
        }.getOrNull().orFalse()

    override suspend fun isBlockedBy(currentUid: String, targetUid: String): Boolean = runCatching {
        val entity = UserSimpleTimeRecord(
            currentUid = currentUid,
            targetUid = targetUid,
            type = CardType.InspirationTopic,
            timestamp = System.currentTimeMillis()
        )
        // Stores now for InspirationTopic, which isBlocking reads; the result is false only when
        // the write throws.
        dao.upsert(entity)
    }.isSuccess

    override suspend fun isFollowedBy(currentUid: String, targetUid: String): Boolean = runCatching {
        val entity = UserSimpleTimeRecord(
            currentUid = currentUid,
            targetUid = targetUid,
            type = CardType.ChatUserSummaryCard,
            timestamp = System.currentTimeMillis()
        )
        // Same write for ChatUserSummaryCard, which isFollowing reads.
        dao.upsert(entity)
    }.isSuccess
}
