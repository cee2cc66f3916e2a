/*
 * Parcelable response that Gson fills from the JSON key "channels" with a list of channel rooms,
 * which may be null.
 */
package com.zalberia.xuance.component.feed.model

import android.os.Parcelable
import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Suppress("UNCHECKED_CAST")
@Parcelize
class XChannelRoomListRes(
    @SerializedName("channels")
    val channels: List<XChannelRoom>?
): Parcelable
