package app.repository

import app.model.Question

/**
 * Inspiration and truth topics both come back as Question lists.
 */
interface FriendRepository {
    suspend fun fetchInspirationTopics(): Result<List<Question>>

    suspend fun hasPendingRequests(): Result<Boolean>

    suspend fun fetchInviteCode(): Result<String>

    suspend fun fetchTruthList(): Result<List<Question>>

    suspend fun hasUnreadNotices(): Result<Boolean>
}
