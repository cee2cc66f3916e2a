/*
 * Gson model for the gift-send reply, holding an inserted id and an optional list of box gifts.
 */
package app.api

import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.core.model.RoomGift

class GiftSendResponse {
    @SerializedName("insert_id")
    var insertId: String? = null

    @SerializedName("gift_box")
    var giftBox:List<RoomGift>?=null
}
