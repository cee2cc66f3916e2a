/*
 * Parcelable description of a user ban: its reason, remaining time, feedback text and ban type.
 */
package com.zalberia.xuance.services.profile

import android.os.Parcel
import android.os.Parcelable

class UserForbiddenInfo(val reason: String, val remainTime: Long, val feedback: String, val banType: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as String, Long, String, Int, and createFromParcel reads the same types
     * in the same order. A change to one side must be mirrored on the other, or the values shift.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.reason)
        out.writeLong(this.remainTime)
        out.writeString(this.feedback)
        out.writeInt(this.banType)
    }

    companion object {
        @JvmField
        val CREATOR = UserForbiddenInfoCreator()
    }

    class UserForbiddenInfoCreator : Parcelable.Creator<UserForbiddenInfo> {
        override fun createFromParcel(parcel: Parcel): UserForbiddenInfo {
            return UserForbiddenInfo(parcel.readString()!!, parcel.readLong(), parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserForbiddenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
