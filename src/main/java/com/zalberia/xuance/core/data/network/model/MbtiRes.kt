/*
 * Wraps the nullable "count" value from the server and parcels it as a flag followed by the value.
 */
package com.zalberia.xuance.core.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MbtiRes(
    @SerializedName("count")
    val count: Int?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag alone encodes null. Otherwise 1 and the count follow, so a real count of 0 is
        // written as 1, 0 and is not confused with null.
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count)
        }
    }

    class MbtiResCreator : Parcelable.Creator<MbtiRes> {
        override fun createFromParcel(parcel: Parcel): MbtiRes {
            // Reads the flag first and reads a second int only when the flag is nonzero, mirroring
            // the writer.
            return MbtiRes(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<MbtiRes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MbtiRes> = MbtiResCreator()
    }
}
