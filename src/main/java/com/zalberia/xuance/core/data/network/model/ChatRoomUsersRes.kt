/*
 * Carries the list of AppUser entries that Gson reads from the "users" key and makes it
 * parcelable. The list is written as a presence flag, then a count, then each user. The creator
 * reads the same three parts in the same order to rebuild an ArrayList, so both sides must change
 * together.
 */
package com.zalberia.xuance.core.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.component.account.model.AppUser

class ChatRoomUsersRes(
    @SerializedName("users")
    val users: List<AppUser?>?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Flag 0 means a null list and 1 means a list follows. An empty list writes 1 then a size
        // of 0, which keeps it distinct from null.
        if (users == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(users.size)
            for (userinfo in users) {
                // Null entries are allowed; writeParcelable records them, so the reader gets null
                // back at the same position.
                out.writeParcelable(userinfo, flags)
            }
        }
    }

    class ChatRoomUsersResCreator : Parcelable.Creator<ChatRoomUsersRes> {
        override fun createFromParcel(parcel: Parcel): ChatRoomUsersRes {
            val list: ArrayList<AppUser?>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                // Example: a parcel holding 1, 3 and three users yields a three-element list. Any
                // nonzero flag is treated as present.
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable<AppUser>(ChatRoomUsersRes::class.java.classLoader))
                }
            }
            return ChatRoomUsersRes(list)
        }

        override fun newArray(size: Int): Array<ChatRoomUsersRes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomUsersRes> = ChatRoomUsersResCreator()
    }
}
