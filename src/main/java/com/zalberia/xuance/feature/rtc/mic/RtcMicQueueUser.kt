/*
 * Holds one user's mic-line entry, parsed by Gson under the annotated JSON names and passed
 * between components as a Parcelable. The status checks compare the raw status string, so a null
 * or unknown status makes all three false. writeToParcel and the Parcel constructor must handle
 * the twelve fields in the same order, because the constructor reads them back by position.
 */
package com.zalberia.xuance.feature.rtc.mic

import android.os.Parcel
import android.os.Parcelable
import app.rtc.micqueue.MicType
import com.google.gson.annotations.SerializedName

/**
 * One user's place on a mic line (rtc/mic_queue_info line_list / uid_info): position 0 waits in the queue, 1..8 is a
 * seat (multi-mic rooms, where seatNo is 0); status is queue, ready, invited or on.
 */
class RtcMicQueueUser(
    @SerializedName("line_id") val lineId: String?,
    @SerializedName("uid") val uid: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatar_url") val avatar: String?,
    @SerializedName("position") val position: Int?,
    @SerializedName("seat_no") val seatNo: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("connect_tag") val micType: MicType?,
    @SerializedName("price") val price: String?,
    @SerializedName("lock") val lock: String?,
    @SerializedName("head_goodluck_dynamic") val headDynamic: String? = null,
    @SerializedName("gender") val gender: String? = null,
) : Parcelable {
    /** The host has muted this user's mic. */
    val isLocked: Boolean get() = lock == "1"

    fun isOnMic(): Boolean = status == "on"

    fun isInvited(): Boolean = status == "invited"

    fun isReady(): Boolean = status == "ready"

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one place but not the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString(),
        parcel.readString()?.let { MicType.valueOf(it) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lineId)
        parcel.writeString(uid)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        // Uses writeValue rather than writeInt, so a null position or seat number comes back as
        // null instead of 0.
        parcel.writeValue(position)
        parcel.writeValue(seatNo)
        parcel.writeString(status)
        // The enum travels as its constant name and is rebuilt with MicType.valueOf. Null stays
        // null, but a name that is not one of MicType's constants would throw on read.
        parcel.writeString(micType?.name)
        parcel.writeString(price)
        parcel.writeString(lock)
        parcel.writeString(headDynamic)
        parcel.writeString(gender)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the class's creator field.
     */
    companion object CREATOR : Parcelable.Creator<RtcMicQueueUser> {
        override fun createFromParcel(parcel: Parcel): RtcMicQueueUser = RtcMicQueueUser(parcel)

        override fun newArray(size: Int): Array<RtcMicQueueUser?> = arrayOfNulls(size)
    }
}
