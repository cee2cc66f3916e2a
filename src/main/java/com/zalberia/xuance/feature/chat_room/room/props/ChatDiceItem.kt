/*
 * Holds one dice entry that Gson fills from JSON: an optional list of strings and an optional id.
 * It is Parcelable: writeToParcel writes the list and then the id, and CREATOR reads them back in
 * that same order.
 */
package com.zalberia.xuance.feature.chat_room.room.props

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChatDiceItem(
    @SerializedName("content") val content: List<String>?,
    @SerializedName("id") val id: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list must be written before the id because createFromParcel reads the string list
        // first. A null list or null id is written as null and comes back as null.
        parcel.writeStringList(content)
        parcel.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatDiceItem> {
            override fun createFromParcel(parcel: Parcel): ChatDiceItem {
                return ChatDiceItem(
                    parcel.createStringArrayList(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<ChatDiceItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
