package app.repository

import app.model.Question

/**
 * Friends and blocked users both come back as Question lists.
 */
interface FriendRepository {
    suspend fun fetchFriends(): Result<List<Question>>

    suspend fun hasPendingRequests(): Result<Boolean>

    suspend fun fetchInviteCode(): Result<String>

    suspend fun fetchBlockedUsers(): Result<List<Question>>

    suspend fun hasUnreadNotices(): Result<Boolean>
}
