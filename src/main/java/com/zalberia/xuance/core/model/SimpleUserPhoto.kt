/*
 * Pairs a photo URL with its check_tag value as parsed by Gson. Both are carried across a Parcel
 * as two strings, and the Parcel constructor reads them back in the order writeToParcel writes
 * them. Either value may be null.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class SimpleUserPhoto(
    @SerializedName("check_tag") val checkTag: String?,
    @SerializedName("url") val url: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(checkTag)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleUserPhoto> {
        override fun createFromParcel(parcel: Parcel): SimpleUserPhoto {
            return SimpleUserPhoto(parcel)
        }

        override fun newArray(size: Int): Array<SimpleUserPhoto?> {
            return arrayOfNulls(size)
        }
    }
}
