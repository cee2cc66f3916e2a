/*
 * Answers four relationship questions between two users, each taking the current uid first and the
 * target second, and each returning a bare Boolean.
 */
package app.repository

interface FollowRepository {
    suspend fun isFollowing(currentUid: String, targetUid: String): Boolean

    suspend fun isFollowedBy(currentUid: String, targetUid: String): Boolean

    suspend fun isBlocking(currentUid: String, targetUid: String): Boolean

    suspend fun isBlockedBy(currentUid: String, targetUid: String): Boolean
}
