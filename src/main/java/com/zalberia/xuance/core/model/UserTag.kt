/*
 * Describes one user tag from the annotated JSON keys and parcels it as five strings, which are
 * read back in the order they are written. RecoUser writes its tag list through this writeToParcel
 * and rebuilds it through CREATOR, so the two sequences must stay matched.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class UserTag(
    @SerializedName("name") val name: String?,
    @SerializedName("id") val tagId: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("color") val color: String?,
    @SerializedName("sort") val sort: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * No presence flag is written for the tag itself, because RecoUser writes its tags one after
     * another with no flag per item.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(tagId)
        parcel.writeString(category)
        parcel.writeString(color)
        parcel.writeString(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTag> {
        override fun createFromParcel(parcel: Parcel): UserTag {
            return UserTag(parcel)
        }

        override fun newArray(size: Int): Array<UserTag?> {
            return arrayOfNulls(size)
        }
    }
}
