/*
 * Fetches a user card for a target uid and the caller's uid, and follows or blocks a target; all
 * three calls return Result.
 */
package app.repository

import app.model.FriendType
import app.model.UserProfile

interface UserProfileRepository {
    suspend fun fetchUserCard(uid: String, uidMy: String): Result<UserProfile>

    suspend fun follow(targetUid: String): Result<FriendType>

    suspend fun blockUser(targetUid: String): Result<Boolean>
}
