/*
 * Holds the innermost part of a message: an effectsShow code and the content text. Both are plain
 * strings, parcelled in that order.
 */
package com.zalberia.xuance.core.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PrivateMsgCommentMsgBody(
    @SerializedName("effectsShow")
    val effectsShow: String?,
    @SerializedName("content")
    val content: String?
) : Parcelable {

    /**
     * Each check is an exact string match on "2", "0" or "1", so at most one of the three can be
     * true. Any other value, including null, leaves all three false.
     */
    val isEffectTypeTwo: Boolean
        get() = effectsShow == "2"

    val isEffectTypeZero: Boolean
        get() = effectsShow == "0"

    val isEffectTypeOne: Boolean
        get() = effectsShow == "1"

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(effectsShow)
        out.writeString(content)
    }

    class PrivateMsgCommentMsgBodyCreator : Parcelable.Creator<PrivateMsgCommentMsgBody> {
        override fun createFromParcel(parcel: Parcel): PrivateMsgCommentMsgBody {
            // Reads effectsShow first and content second, matching writeToParcel.
            return PrivateMsgCommentMsgBody(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PrivateMsgCommentMsgBody?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivateMsgCommentMsgBody> = PrivateMsgCommentMsgBodyCreator()
    }
}
