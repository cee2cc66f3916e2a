/*
 * Models a message body with a business type string and an optional PrivateMsgBody, plus derived
 * flags that look through to the nested content. Each is... flag checks that businessType is "1"
 * and then asks PrivateMsgBody, which in turn asks PrivateMsgCommentMsgBody about its effectsShow
 * value. Parcelling writes the type string, then a presence flag and the nested body inline.
 */
package com.zalberia.xuance.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class MsgBody(
    @SerializedName("businessType")
    val businessType: String?,
    @SerializedName("privateMessageBody")
    val privateMessageBody: PrivateMsgBody?
) : Parcelable {
    /**
     * Null if either nested object is null; otherwise the content string of the innermost body.
     */
    val privateMessageContent: String?
        get() = privateMessageBody?.commonBody?.content

    val isPrivateBusiness: Boolean
        get() = businessType == "1"

    /**
     * Comparing with == true turns a missing body, which gives a null Boolean, into false.
     */
    val isPrivateEffectTypeTwo: Boolean
        get() = isPrivateBusiness && privateMessageBody?.isEffectTypeTwo == true

    val isPrivateEffectTypeZero: Boolean
        get() = isPrivateBusiness && privateMessageBody?.isEffectTypeZero == true

    val isPrivateEffectTypeOne: Boolean
        get() = isPrivateBusiness && privateMessageBody?.isEffectTypeOne == true

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(businessType)
        if (privateMessageBody == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Written inline without a class name, so the reader must call PrivateMsgBody.CREATOR
            // directly after it sees flag 1.
            privateMessageBody.writeToParcel(out, flags)
        }
    }

    class MsgBodyCreator : Parcelable.Creator<MsgBody> {
        override fun createFromParcel(parcel: Parcel): MsgBody {
            return MsgBody(
                parcel.readString(),
                if (parcel.readInt() == 0) null else PrivateMsgBody.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MsgBody?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MsgBody> = MsgBodyCreator()
    }
}
