/*
 * Describes an IM user decoded by Gson and written into Parcels, either alone or nested inside
 * AppRtcIMToken. Each nullable boolean or number is written as a presence flag followed by its
 * value. The three strings are written directly because Parcel strings carry null themselves.
 * createFromParcel must read in exactly this order, or every later field shifts.
 */
package com.zalberia.xuance.app.rtc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * IM 用户类
 */
class RtcIMUser(
        @SerializedName(value = "activated") val activated: Boolean?,
        @SerializedName(value = "created") val created: Long?,
        @SerializedName(value = "modified") val modified: Long?,
        @SerializedName(value = "type") val type: String?,
        @SerializedName(value = "username") val username: String?,
        @SerializedName(value = "uuid") val uuid: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.activated == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The boolean is stored as an int, with true as 1 and false as 0. The reader treats
            // any nonzero value as true.
            out.writeInt(if (this.activated) 1 else 0)
        }
        if (this.created == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.created)
        }
        if (this.modified == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(this.modified)
        }
        out.writeString(this.type)
        out.writeString(this.username)
        out.writeString(this.uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RtcIMUser> = object : Parcelable.Creator<RtcIMUser> {
            override fun createFromParcel(parcel: Parcel): RtcIMUser {

                // Each field reads its flag first and only then its value. For example, activated
                // = false leaves 1, 0 in the parcel and reads back false, while a null activated
                // leaves only 0 and reads back null.
                return RtcIMUser(
                     activated = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        created = if (parcel.readInt() == 0) null else parcel.readLong(),
                        modified = if (parcel.readInt() == 0) null else parcel.readLong(),
                        type = parcel.readString(),
                        username = parcel.readString(),
                        uuid = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<RtcIMUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
