/*
 * Wraps a coin balance parsed by Gson and passes it through a Parcel with an int presence flag
 * before the Long, so a null balance is still null after it is read back.
 */
package com.zalberia.xuance.core.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.monitor.orZeroLong

class UserCurrentCoins(
    @SerializedName("money") val money: Long?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (money == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(money)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserCurrentCoins> {
        override fun createFromParcel(parcel: Parcel): UserCurrentCoins {
            return UserCurrentCoins(parcel)
        }

        override fun newArray(size: Int): Array<UserCurrentCoins?> {
            return arrayOfNulls(size)
        }

        fun Long.toYuan(): Long{
            return this / 100
        }
    }

    /**
     * Integer division drops the remainder: a money of 1999 gives 19, and a money of 99 gives 0.
     */
    fun getMoneyYuan(): Long{
        return money.orZeroLong()/ 100
    }

}
