/*
 * Holds a private message event string and an optional PrivateMsgCommentMsgBody. It exposes that
 * body as commonBody and queries it for the three effect flags that MsgBody uses. In the parcel it
 * writes the event string, then a 0 or 1 flag, and after a 1 it writes the nested body's own
 * fields, so its layout sits inside MsgBody's.
 */
package com.zalberia.xuance.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PrivateMsgBody(
    @SerializedName("privateMessageEvent")
    val privateMessageEvent: String?,
    @SerializedName("privateCommonMessageBody")
    val privateCommonMessageBody: PrivateMsgCommentMsgBody?
) : Parcelable {
    val commonBody: PrivateMsgCommentMsgBody?
        get() = privateCommonMessageBody

    /**
     * Each effect flag is false when the nested body is null. Otherwise it copies that body's
     * check of effectsShow.
     */
    val isEffectTypeTwo: Boolean
        get() = privateCommonMessageBody?.isEffectTypeTwo == true

    val isEffectTypeZero: Boolean
        get() = privateCommonMessageBody?.isEffectTypeZero == true

    val isEffectTypeOne: Boolean
        get() = privateCommonMessageBody?.isEffectTypeOne == true

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(privateMessageEvent)
        // Flag 0 stands for a missing nested body. After flag 1 the reader calls
        // PrivateMsgCommentMsgBody.CREATOR, which reads exactly the two strings written here.
        if (privateCommonMessageBody == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            privateCommonMessageBody.writeToParcel(out, flags)
        }
    }

    class PrivateMsgBodyCreator : Parcelable.Creator<PrivateMsgBody> {
        override fun createFromParcel(parcel: Parcel): PrivateMsgBody {
            return PrivateMsgBody(
                parcel.readString(),
                if (parcel.readInt() == 0) null else PrivateMsgCommentMsgBody.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<PrivateMsgBody?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivateMsgBody> = PrivateMsgBodyCreator()
    }
}
