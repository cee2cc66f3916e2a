/*
 * Carries the mic connection price data parsed from JSON by the serialized names, builds display
 * strings for both prices, and writes itself to and rebuilds itself from a Parcel so it can be
 * passed between Android components; the read order in CREATOR must mirror the write order in
 * writeToParcel.
 */
package com.zalberia.xuance.feature.chat_room.room.mic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import app.monitor.formatFloat
import app.monitor.orZeroInt

class RoomMicPriceInfoRes(
    @field:SerializedName("connect_desc") val connectDesc: List<String>?,
    @field:SerializedName("price_anonymous") val priceAnonymous: Int?,
    @field:SerializedName("price_normal") val priceNormal: Int?
) : Parcelable {

    val anonymousPriceText: String
        get() {
            // The stored integer is scaled by 0.01 before formatting, so 150 becomes 1.5f.
            return formatFloat(priceAnonymous.orZeroInt() * 0.01f, 1)
        }

    val normalPriceText: String
        get() {
            return formatFloat(priceNormal.orZeroInt() * 0.01f, 1)
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomMicPriceInfoRes> = object : Parcelable.Creator<RoomMicPriceInfoRes> {
            override fun createFromParcel(parcel: Parcel): RoomMicPriceInfoRes {
                // Kotlin evaluates these arguments left to right, which matches the write order:
                // the list first, then a flag and an optional value for each price.
                return RoomMicPriceInfoRes(
                    parcel.createStringArrayList(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt())
            }

            override fun newArray(size: Int): Array<RoomMicPriceInfoRes?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeStringList(connectDesc)
            // Each nullable price is preceded by a 0/1 flag telling whether a value follows
            priceAnonymous?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            priceNormal?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
        }
    }
}
