/*
 * Holds the filtered text and the message string from a text-check response. Both are parcelled as
 * two strings in declaration order.
 */
package com.zalberia.xuance.core.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TxtCheckResult(
    @SerializedName("filtered_text")
    val filteredText: String?,
    @SerializedName("shumei_msg")
    val shumeiMsg: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null, so no presence flags are needed. The creator reads the two
        // strings back in this exact order, and reordering either side swaps the values.
        out.writeString(filteredText)
        out.writeString(shumeiMsg)
    }

    class TxtCheckResultCreator : Parcelable.Creator<TxtCheckResult> {
        override fun createFromParcel(parcel: Parcel): TxtCheckResult {
            return TxtCheckResult(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TxtCheckResult?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TxtCheckResult> = TxtCheckResultCreator()
    }
}
