/*
 * Carries a mic queue reply that Gson fills from JSON: the queued users, the caller's own entry
 * and the seat lock map. It is also passed between Android components as a Parcelable. The parcel
 * constructor must read in exactly the order writeToParcel writes: a presence flag and the list, a
 * presence flag and the current user, then the map size followed by key/value string pairs.
 */
package com.zalberia.xuance.feature.rtc.mic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RtcMicQueueRes(

    @SerializedName("line_list")
    val list: List<RtcMicQueueUser>?,

    @SerializedName("uid_info")
    val current: RtcMicQueueUser?,

    @SerializedName("position_locks")
    val posLockInfo: Map<String, String>
) : Parcelable {
    /**
     * A zero flag yields null; any other flag is followed by an element count, so the ints 1 then
     * 2 rebuild a two-user list from the next two user records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            mutableListOf<RtcMicQueueUser>().also { list ->
                repeat(parcel.readInt()) {
                    list.add(RtcMicQueueUser.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let { RtcMicQueueUser.CREATOR.createFromParcel(parcel) },
        // Parcel 中读出的键值可能为 null，按原样放入
        mutableMapOf<String?, String?>().apply {
            repeat(parcel.readInt()) {
                this[parcel.readString()] = parcel.readString()
            }
        } as Map<String, String>
    ) {
    }

    /**
     * Writing 0 for a null list or user lets the reader tell null apart from an empty list, which
     * is written as 1 followed by size 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        list?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { t -> t.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        current?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(posLockInfo.size)
        posLockInfo.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RtcMicQueueRes> {
        override fun createFromParcel(parcel: Parcel): RtcMicQueueRes {
            return RtcMicQueueRes(parcel)
        }

        override fun newArray(size: Int): Array<RtcMicQueueRes?> {
            return arrayOfNulls(size)
        }
    }
}
