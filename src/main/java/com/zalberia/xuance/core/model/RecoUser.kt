/*
 * Holds one user entry parsed by Gson from the annotated JSON keys and passes it between Android
 * components as a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so adding, removing or moving a field means changing both in step. Nullable
 * Booleans and the tag list carry an int presence flag, while strings rely on Parcel's own null
 * handling. The class also takes part in BizItem through renew and reset.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.biz.BizId
import app.biz.BizItem
import java.util.UUID

class RecoUser(
    @SerializedName("uid") val userId: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?,
    @SerializedName("nickName") val nickName: String?,
    @SerializedName("f_uid_role") val role: String?,
    @SerializedName("sex") val gender: String?,
    @SerializedName("f_uid_uid_show") val uidShow: String?,
    @SerializedName("is_friend") val isFriend: String?,
    @SerializedName("zodiacSign") val zodiacSign: String?,
    @SerializedName("star_name") val starName: String?,
    @SerializedName("tags") val tags: List<UserTag>?,
    @SerializedName("mbti") val mbti: String?,
    @SerializedName("hasOnine") val online: Boolean?,
    @BizId var bizId: String?,
    @SerializedName("hasInRoom") val hasInRoom: Boolean?,
    @SerializedName("roomId") val roomId: String?,
    @SerializedName("headYs") val headYs: String?,
    @SerializedName("headGoodluckStatic") val headGoodluckStatic: String?,
    @SerializedName("headGoodluckDynamic") val headGoodluckDynamic: String?,
    @SerializedName("headChatBubble") val headChatBubble: String?,
) : BizItem, Parcelable {
    /**
     * Local selection state only: it is neither in the JSON mapping nor written to the Parcel, so
     * a copy rebuilt from a Parcel always starts as false.
     */
    var isSelect = false

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag, then the size, then the tags without per-item flags
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val list = ArrayList<UserTag>(size)
            // UserTag.CREATOR decodes each tag in the same sequence that the loop in writeToParcel
            // emits them; a size of 0 gives an empty list rather than null.
            repeat(size) { list.add(UserTag.CREATOR.createFromParcel(parcel)) }
            list
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(avatarUrl)
        parcel.writeString(nickName)
        parcel.writeString(role)
        parcel.writeString(gender)
        parcel.writeString(uidShow)
        parcel.writeString(isFriend)
        parcel.writeString(zodiacSign)
        parcel.writeString(starName)
        if (tags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tags.size)
            for (tag in tags) {
                tag.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(mbti)
        // Two ints encode the three states of online: 0 alone means null, 1 then 1 means true, and
        // 1 then 0 means false. The reading side checks the flag first and reads a second int only
        // when the flag is 1.
        parcel.writeInt(if (online == null) 0 else 1)

        if (online != null) {
            parcel.writeInt(if (online == true) 1 else 0)
        }

        parcel.writeString(bizId)

        // This uses the same two-int scheme as online, so hasInRoom keeps null distinct from false
        // after the round trip.
        parcel.writeInt(if (hasInRoom == null) 0 else 1)

        if (hasInRoom != null) {
            parcel.writeInt(if (hasInRoom == true) 1 else 0)
        }

        parcel.writeString(roomId)
        parcel.writeString(headYs)
        parcel.writeString(headGoodluckStatic)
        parcel.writeString(headGoodluckDynamic)
        parcel.writeString(headChatBubble)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun renew() {
        super.renew()
        // Gives the item a fresh random identifier after the inherited renew step, replacing
        // whatever bizId it held.
        bizId = UUID.randomUUID().toString()
    }

    override fun reset() {
        super.reset()
    }

    companion object CREATOR : Parcelable.Creator<RecoUser> {
        override fun createFromParcel(parcel: Parcel): RecoUser {
            return RecoUser(parcel)
        }

        override fun newArray(size: Int): Array<RecoUser?> {
            return arrayOfNulls(size)
        }
    }
}
