/*
 * Carries the announcement text and the channel's name and id to the announcement screen as a
 * Parcelable, writing and reading the three strings in one fixed order.
 */
package com.zalberia.xuance.feature.chat_room.room2.annoucement

import android.os.Parcel
import android.os.Parcelable

class ChatRoom2AnnouncementStartParam(
    val announcement: String, val channelName: String, val channelId: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in createFromParcel, or the fields would be
     * swapped on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(announcement)
        dest.writeString(channelName)
        dest.writeString(channelId)
    }

    companion object CREATOR : Parcelable.Creator<ChatRoom2AnnouncementStartParam> {
        override fun createFromParcel(parcel: Parcel): ChatRoom2AnnouncementStartParam {
            // Each readString is asserted non-null with !!, so a parcel missing any of the three
            // strings throws rather than producing a null field.
            return ChatRoom2AnnouncementStartParam(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChatRoom2AnnouncementStartParam?> {
            return arrayOfNulls(size)
        }
    }

}
