/*
 * Groups three optional dice entries that Gson reads from the JSON keys constellation, house and
 * planet. toDisplayModel flattens them into a DiceContent. For parceling, each entry is written as
 * an int flag followed by its own fields, in the order astro, palace, planet, and CREATOR reads
 * them back in that same order.
 */
package com.zalberia.xuance.feature.chat_room.room.props

import android.os.Parcel
import android.os.Parcelable
import app.chat.content.DiceContent
import com.google.gson.annotations.SerializedName

class ChatDiceRes(
    @SerializedName("constellation") val astro: ChatDiceItem?,
    @SerializedName("house") val palace: ChatDiceItem?,
    @SerializedName("planet") val planet: ChatDiceItem?
) : Parcelable {
    /**
     * Only the first string of each content list is used. A missing entry, list or element becomes
     * "". The palace and astro ids are parsed to Int, so "7" gives 7 and a missing or non-numeric
     * id such as "x" gives null. The planet id stays a string.
     */
    fun toDisplayModel(): DiceContent {
        return DiceContent(
            palace = palace?.content?.firstOrNull() ?: "",
            palaceId = (palace?.id ?: "").toIntOrNull(),
            astro = astro?.content?.firstOrNull() ?: "",
            astroId = (astro?.id ?: "").toIntOrNull(),
            planet = planet?.content?.firstOrNull() ?: "",
            planetId = planet?.id ?: "",
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 means the entry is null and nothing follows it. A flag of 1 means the
        // entry's list and id follow.
        if (astro == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            astro.writeToParcel(parcel, flags)
        }
        if (palace == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            palace.writeToParcel(parcel, flags)
        }
        if (planet == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            planet.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatDiceRes> {
            override fun createFromParcel(parcel: Parcel): ChatDiceRes {
                // Each readInt takes one flag before its entry, so these three arguments must stay
                // in the order that writeToParcel uses.
                return ChatDiceRes(
                    if (parcel.readInt() == 0) null else ChatDiceItem.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ChatDiceItem.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ChatDiceItem.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<ChatDiceRes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
