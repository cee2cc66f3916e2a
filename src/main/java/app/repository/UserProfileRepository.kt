package app.repository

import app.model.FriendType
import app.model.UserProfile

interface UserProfileRepository {
    /**
     * uid and uidMy are both Strings; swapping them compiles.
     */
    suspend fun fetchUserProfile(uid: String, uidMy: String): Result<UserProfile>

    suspend fun fetchUserCard(targetUid: String): Result<FriendType>

    suspend fun fetchUserStats(targetUid: String): Result<FriendType>

    suspend fun blockUser(targetUid: String): Result<Boolean>
}
