/*
 * Describes a chat room received from the server: Gson fills the constructor properties from
 * snake_case keys, the room moves between components as a Parcelable, and computed getters turn
 * raw fields into price text, a one-to-one check and the mic-join mode. The parcel constructor and
 * writeToParcel must stay in lockstep: twenty fields in the same order, with each nullable Int
 * (isRobot, price, userCount) preceded by a presence flag int. A new property has to be added at
 * the same position in both, or every later field is read from the wrong slot.
 */
package com.zalberia.xuance.model.room

import android.os.Parcel
import android.os.Parcelable
import app.monitor.formatFloat
import app.monitor.orZeroInt
import com.google.gson.annotations.SerializedName

/**
 * 话题(1v1)
 * @param headGoodLuckStatic 头像框
 * @param headGoodLuckDynamic 动态头像框
 * @param headChatBubble 气泡背景
 * @param headYs 音浪
 */
class XChannelRoom(
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("channel_name") val channelName: String?,
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("notice") val notice: String?,
    @SerializedName("create_date") val createDate: String?,
    @SerializedName("easemob_room_id") val easemobRoomId: String?,
    @SerializedName("is_robot") val isRobot: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("name_cn") val nameCn: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("user_count") val userCount: Int?,
    @SerializedName("up_mic_limit") val upMicLimit: String?, //上麦方式：apply申请上麦，其他自动上麦
    @SerializedName("room_type") val roomType: String?,
    @SerializedName("background_url") val backgroundUrl: String?,
    @SerializedName("head_goodluck_static") val headGoodLuckStatic: String? = "",
    @SerializedName("head_goodluck_dynamic") val headGoodLuckDynamic: String?,
    @SerializedName("head_chat_bubble") val headChatBubble: String? = "",
    @SerializedName("head_ys") val headYs: String? = "",
) : Parcelable {
    /**
     * Every argument is passed here, so the empty-string defaults never apply on this path; a head
     * field written as null is read back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)
        parcel.writeString(channelName)
        parcel.writeString(channelId)
        parcel.writeString(notice)
        parcel.writeString(createDate)
        parcel.writeString(easemobRoomId)
        // The same flag pattern is used for price and userCount: flag 0 for null, else flag 1 and
        // the value, so price 500 is written as 1 then 500, and the reader turns flag 0 back into
        // null.
        if (isRobot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isRobot)
        }
        parcel.writeString(name)
        parcel.writeString(nameCn)
        parcel.writeString(nickname)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        parcel.writeString(uid)
        if (userCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userCount)
        }
        parcel.writeString(upMicLimit)
        parcel.writeString(roomType)
        parcel.writeString(backgroundUrl)
        parcel.writeString(headGoodLuckStatic)
        parcel.writeString(headGoodLuckDynamic)
        parcel.writeString(headChatBubble)
        parcel.writeString(headYs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XChannelRoom> {
        override fun createFromParcel(parcel: Parcel): XChannelRoom {
            return XChannelRoom(parcel)
        }

        override fun newArray(size: Int): Array<XChannelRoom?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Price is treated as hundredths: 1250 becomes 12.5f before being passed to formatFloat with
     * 1.
     */
    val formattedPrice: String
        get() = formatFloat(price.orZeroInt() / 100f, 1)

    /**
     * True for a null, empty or exactly "1v1" room type, while "party" gives false. The
     * non-short-circuit or still evaluates equals on null, which the nullable String equals
     * extension answers with false.
     */
    val isOneToOne: Boolean
        get() = roomType.isNullOrEmpty() or (roomType.equals("1v1"))

    /**
     * Any value other than exactly "apply", including null, counts as not requiring an application
     * to join the mic.
     */
    val isUpMicLimitNotApply: Boolean
        get() = upMicLimit != "apply"

    /**
     * Nullable strings print as null inside the quotes, so a missing field and the literal text
     * null look the same in this output.
     */
    override fun toString(): String {
        return "XChannelRoom(avatarUrl='$avatarUrl', channelName='$channelName', channelId='$channelId', notice='$notice', createDate='$createDate', easemobRoomId='$easemobRoomId', isRobot=$isRobot, name='$name', nameCn='$nameCn', nickname='$nickname', price=$price, uid='$uid', userCount=$userCount, upMicLimit='$upMicLimit', roomType='$roomType', backgroundUrl='$backgroundUrl', headGoodLuckStatic='$headGoodLuckStatic', headGoodLuckDynamic='$headGoodLuckDynamic', headChatBubble='$headChatBubble', headYs='$headYs')"
    }


}
