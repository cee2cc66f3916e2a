/*
 * Holds the server reply to a mic request, filled by Gson from snake_case keys, and flattens it
 * into a Parcel. Every field is a nullable string except sort, whose nullability needs a leading
 * flag int, so the reader and writer must keep the same nine-field order.
 */
package com.zalberia.xuance.feature.rtc.mic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RtcReqMicResult(

    @SerializedName("channel_name")
    val channelName: String?,

    @SerializedName("connect_tag")
    val connectTag: String?,

    @SerializedName("create_date")
    val createDate: String?,

    @SerializedName("delete_tag")
    val deleteTag: String?,

    @SerializedName("id")
    val id: String?,

    @SerializedName("price")
    val price: String?,

    @SerializedName("sort")
    val sort: Int?,

    @SerializedName("uid")
    val uid: String?,

    @SerializedName("update_date")
    val updateDate: String?
) : Parcelable {
    /**
     * A flag int comes before sort: flag 0 gives null, and any other flag is followed by the
     * value, so sort 3 is stored as 1 then 3.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelName)
        parcel.writeString(connectTag)
        parcel.writeString(createDate)
        parcel.writeString(deleteTag)
        parcel.writeString(id)
        parcel.writeString(price)
        // The flag keeps a stored 0 distinct from a missing sort when the parcel is read back.
        if (sort == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sort)
        }
        parcel.writeString(uid)
        parcel.writeString(updateDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RtcReqMicResult> {
        override fun createFromParcel(parcel: Parcel): RtcReqMicResult {
            return RtcReqMicResult(parcel)
        }

        override fun newArray(size: Int): Array<RtcReqMicResult?> {
            return arrayOfNulls(size)
        }
    }
}
