/*
 * Handles gifts. It fetches the gift list and sends gifts through the RTC API, and it looks up
 * each gift's downloaded effect file through GiftFileManager. Each network call is converted with
 * toKtResult and logged under TAG, then its body's data field is returned. Local path lookups make
 * no request.
 */
package app.account.repository

import app.api.GiftSendResponse
import app.api.RtcApi
import app.gift.db.GiftFileManager
import app.repository.GiftRepository
import app.result.toKtResult
import com.zalberia.xuance.core.model.RoomGift
import logging.Logger

class GiftRepositoryImpl(
    private val giftFileManager: GiftFileManager,
    private val chatRoomApiService: RtcApi,
    private val logger: Logger
) : GiftRepository {

    override suspend fun fetchGiftList(count: Int): Result<List<RoomGift>> {
        val ktResult = chatRoomApiService.getGifts(count, "yes")
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "load gift success:${data.data.size}")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "load gift failed:${error.message}")
        }
        // Only the body's data field is returned; a failure passes through with its original
        // error.
        return ktResult.map { it.data }
    }

    override suspend fun sendGift(
        uidFrom: String,
        uidTo: String,
        giftId: String,
        count: Int
    ): Result<GiftSendResponse> {
        // Sender, receiver, gift id and count all go into both log lines, so a single send can be
        // traced whether it succeeds or fails.
        val ktResult = chatRoomApiService.sendGift(uidFrom, uidTo, giftId, count)
            .execute()
            .toKtResult()
        ktResult.onSuccess { data ->
            logger.info(TAG, "sendGift $uidFrom $uidTo $giftId $count success")
        }
        ktResult.onFailure { error ->
            logger.error(TAG, "sendGift $uidFrom $uidTo $giftId $count failed ${error.message}")
        }
        return ktResult.map { it.data }
    }

    /**
     * Runs without a request and returns whatever the file manager reports, which may be null.
     */
    override fun getLocalEffectPath(giftId: String): String? {
        return giftFileManager.getGiftLocalPath(giftId)
    }

    companion object {
        private const val TAG = "GiftRepository"
    }

}
