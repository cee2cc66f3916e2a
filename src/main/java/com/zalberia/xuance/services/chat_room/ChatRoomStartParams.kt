/*
 * Packs a room and its RTC engine key into a Parcel so they can be handed on together, and the
 * creator reads them back in the order they were written.
 */
package com.zalberia.xuance.services.chat_room

import android.os.Parcel
import android.os.Parcelable
import com.zalberia.xuance.model.room.XChannelRoom

class ChatRoomStartParams(val room: XChannelRoom, val rtcEngineKey: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(this.room, i)
        out.writeString(this.rtcEngineKey)
    }

    companion object {
        @JvmField
        val CREATOR = ChatRoomStartParamsCreator()
    }

    class ChatRoomStartParamsCreator : Parcelable.Creator<ChatRoomStartParams> {
        override fun createFromParcel(parcel: Parcel): ChatRoomStartParams {
            // Both reads are asserted non-null, so a parcel missing either value throws instead of
            // producing a half-built object.
            return ChatRoomStartParams(parcel.readParcelable(ChatRoomStartParams::class.java.classLoader)!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ChatRoomStartParams?> {
            return arrayOfNulls(size)
        }
    }
}
