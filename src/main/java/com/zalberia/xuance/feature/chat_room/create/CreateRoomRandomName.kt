/*
 * Carries one nullable name that Gson fills from the JSON key "name" and that travels through a
 * Parcel as a single string.
 */
package com.zalberia.xuance.feature.chat_room.create

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CreateRoomRandomName(
    @field:SerializedName("name")
    val name: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateRoomRandomName> = object : Parcelable.Creator<CreateRoomRandomName> {
            override fun createFromParcel(parcel: Parcel): CreateRoomRandomName {
                return CreateRoomRandomName(
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CreateRoomRandomName?> {
                return arrayOfNulls<CreateRoomRandomName>(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes the only value createFromParcel reads back; a null name round-trips as null
        // because writeString and readString both accept null.
        out.writeString(name)
    }
}
