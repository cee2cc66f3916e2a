/*
 * Models one message record parsed by Gson, with its body held in a nested MsgBody, and sends it
 * through a Parcel. The seven strings go first in field order. An int flag follows, and when the
 * flag is 1, the body comes after it, written by MsgBody's own writeToParcel and read back through
 * MsgBody.CREATOR. The derived properties below read from the body and hide its absence.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class UserMessage(
    @SerializedName("createDate") val createDate: String?,
    @SerializedName("fromUid") val fromUid: String?,
    @SerializedName("id") val messageId: String?,
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("isRead") val isRead: String?,
    @SerializedName("sysTag") val sysTag: String?,
    @SerializedName("toUid") val toUid: String?,
    @SerializedName("msgBody") val msgBody: MsgBody?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else MsgBody.CREATOR.createFromParcel(parcel)
    )

    val msgBodyText: String? get() = msgBody?.privateMessageContent
    /**
     * Each hasEffectType flag is false when there is no body; otherwise it takes the matching flag
     * from MsgBody.
     */
    val hasEffectTypeTwo: Boolean get() = msgBody != null && msgBody.isPrivateEffectTypeTwo
    val hasEffectTypeZero: Boolean get() = msgBody != null && msgBody.isPrivateEffectTypeZero
    val hasEffectTypeOne: Boolean get() = msgBody != null && msgBody.isPrivateEffectTypeOne
    /**
     * Only the exact string "0" counts as unread; null, "1" or any other value makes hasRead true.
     */
    val hasRead: Boolean get() = isRead != "0"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createDate)
        parcel.writeString(fromUid)
        parcel.writeString(messageId)
        parcel.writeString(groupId)
        parcel.writeString(isRead)
        parcel.writeString(sysTag)
        parcel.writeString(toUid)
        if (msgBody == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            msgBody.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserMessage> {
        override fun createFromParcel(parcel: Parcel): UserMessage {
            return UserMessage(parcel)
        }

        override fun newArray(size: Int): Array<UserMessage?> {
            return arrayOfNulls(size)
        }
    }
}
