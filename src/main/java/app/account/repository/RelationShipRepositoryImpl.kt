/*
 * Wraps the friend API calls in Kotlin Results for profile lookup, relationship checks, following
 * and blocking. Each method awaits its API call, converts the response with toKtResult, logs
 * success or failure under one shared tag, then maps the response to the value callers need. A
 * failed Result passes through the mapping unchanged after it is logged.
 */
package app.account.repository

import app.api.FriendApi
import logging.Logger
import app.model.FriendType
import app.model.UserProfile
import app.network.BaseResponse
import app.repository.UserProfileRepository
import app.result.toKtResult

class RelationShipRepositoryImpl(
    private val relationShipApiService: FriendApi,
    private val logger: Logger
) : UserProfileRepository {
    override suspend fun fetchUserCard(uid: String, uidMy: String): Result<UserProfile> {
        val result = relationShipApiService.getBaseInfo(uid, uidMy).await().toKtResult()
        result.onSuccess {
            logger.info(TAG, "userProfile ${uid} load success")
        }.onFailure { e ->
            logger.error(TAG, "userProfile $uid load error, ${e.message}")
        }
        // Only the data payload reaches callers; the response wrapper is dropped after logging.
        return result.map(BaseResponse<UserProfile>::data)
    }

    suspend fun friendShip(targetUid: String): Result<FriendType> {
        val result = relationShipApiService.checkFriend(targetUid).await().toKtResult()
        result.onSuccess {
            // The safe call on desc logs null, rather than throwing, when the response has no
            // entry for targetUid.
            logger.info(TAG, "query friend ship($targetUid) is ${it.data[targetUid]?.desc}")
        }.onFailure { e ->
            logger.error(TAG, "query friend ship($targetUid) error,${e.message}")
        }
        // The response data is looked up by targetUid, and a missing entry becomes
        // FriendType.Unknown instead of a failure.
        return result.map { it.data[targetUid] ?: FriendType.Unknown }
    }

    override suspend fun follow(targetUid: String): Result<FriendType> {
        val result = relationShipApiService.follow(targetUid).await().toKtResult()
        result.onSuccess {
            logger.info(TAG, "follow $targetUid success")
        }.onFailure {
            logger.error(TAG, "follow $targetUid error, ${it.message}")
        }
        return result.map { it.data[targetUid] ?: FriendType.Unknown }
    }

    override suspend fun blockUser(targetUid: String): Result<Boolean> {
        val result = relationShipApiService.addToBlackList(targetUid).await().toKtResult()
        result.onSuccess {
            logger.info(TAG, "add $targetUid to blacklist success")
        }.onFailure {
            logger.error(TAG, "add $targetUid to blacklist error, ${it.message}")
        }
        // The response body is ignored, so success always yields true and this Result never holds
        // false.
        return result.map { true }
    }

    companion object {
        private const val TAG = "RelationShipRepository"
    }
}
