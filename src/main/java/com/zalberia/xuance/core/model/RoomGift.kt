/*
 * Holds one gift entry parsed by Gson from the annotated JSON keys and passes it between Android
 * components as a Parcel. Strings are written directly. Each nullable number or enum gets an int
 * presence flag: 0 means null, and 1 is followed by the value, so null survives the round trip.
 * The Parcel constructor must read the fields in the same order writeToParcel writes them.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.model.MediaType
import app.model.RoomBoxType

class RoomGift(
    @SerializedName("id") val giftId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("pic_url") val picUrl: String?,
    @SerializedName("png_url") val pngUrl: String?,
    @SerializedName("size") val size: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("price") val price: Long?,
    @SerializedName("type") val type: MediaType?,
    @SerializedName("type_big") val bigType: RoomBoxType?,
    @SerializedName("box_banner") val boxBanner: String?,
    @SerializedName("box_banner_jump") val boxBannerJump: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else MediaType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else RoomBoxType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftId)
        parcel.writeString(name)
        parcel.writeString(picUrl)
        parcel.writeString(pngUrl)
        parcel.writeString(size)
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // price is a Long and uses writeLong to match the readLong in the constructor; a width
            // mismatch here would misalign every field that follows.
            parcel.writeLong(price)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums travel by constant name and are rebuilt with valueOf, so the reading side must
            // have a constant of the same name or valueOf throws IllegalArgumentException. The
            // flag of 1 is what makes the non-null assertion on readString hold.
            parcel.writeString(type.name)
        }
        if (bigType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(bigType.name)
        }
        parcel.writeString(boxBanner)
        parcel.writeString(boxBannerJump)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoomGift> {
        override fun createFromParcel(parcel: Parcel): RoomGift {
            return RoomGift(parcel)
        }

        override fun newArray(size: Int): Array<RoomGift?> {
            return arrayOfNulls(size)
        }
    }
}
