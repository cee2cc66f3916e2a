/*
 * Holds three nullable strings that Gson maps from channel_id, easemob_room_id and background_url,
 * and that are parcelled as three strings in that order.
 */
package com.zalberia.xuance.feature.chat_room.create

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CreateRoomRes(
    @field:SerializedName("channel_id")
    val channelId: String?,
    @field:SerializedName("easemob_room_id")
    val easemobRoomId: String?,
    @field:SerializedName("background_url")
    val backgroundUrl: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateRoomRes> = object : Parcelable.Creator<CreateRoomRes> {
            override fun createFromParcel(parcel: Parcel): CreateRoomRes {
                // Reads are positional and must follow writeToParcel's order of channelId,
                // easemobRoomId, backgroundUrl; a mismatch silently swaps the fields.
                return CreateRoomRes(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CreateRoomRes?> {
                return arrayOfNulls<CreateRoomRes>(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Any new field must be written here and read in createFromParcel at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(channelId)
        out.writeString(easemobRoomId)
        out.writeString(backgroundUrl)
    }
}
