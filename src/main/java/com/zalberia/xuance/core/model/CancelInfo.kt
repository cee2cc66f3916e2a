/*
 * Holds a response with a code, a message, a cancel flag and two date strings, all kept as raw
 * strings exactly as Gson reads them. The fields are parcelled as five strings. The creator must
 * read them in the same order that writeToParcel writes them, since a Parcel carries no field
 * names.
 */
package com.zalberia.xuance.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CancelInfo(
    @SerializedName("code")
    val code: String?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("is_cancel")
    val isCancel: String?,
    @SerializedName("cancel_date")
    val cancelDate: String?,
    @SerializedName("date")
    val date: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Uses the JSON key names is_cancel and cancel_date rather than the property names, so the
     * printed text matches the server fields.
     */
    override fun toString(): String =
        "CancelInfo(code=$code, msg=$msg, is_cancel=$isCancel, cancel_date=$cancelDate, date=$date)"

    /**
     * The order here is code, msg, isCancel, cancelDate, date. Adding a field means changing
     * createFromParcel at the same position, or every later value shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(msg)
        out.writeString(isCancel)
        out.writeString(cancelDate)
        out.writeString(date)
    }

    class CancelInfoCreator : Parcelable.Creator<CancelInfo> {
        override fun createFromParcel(parcel: Parcel): CancelInfo {
            return CancelInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CancelInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CancelInfo> = CancelInfoCreator()
    }
}
