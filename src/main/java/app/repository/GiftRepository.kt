package app.repository

import app.api.GiftSendResponse
import com.zalberia.xuance.core.model.RoomGift

interface GiftRepository {
    suspend fun fetchGiftList(count: Int): Result<List<RoomGift>>

    suspend fun sendGift(uidFrom: String, uidTo: String, giftId: String, count: Int): Result<GiftSendResponse>

    /**
     * Plain synchronous String, unlike the Result-wrapped members; null when no local file is held.
     */
    fun getLocalEffectPath(giftId: String): String?
}
