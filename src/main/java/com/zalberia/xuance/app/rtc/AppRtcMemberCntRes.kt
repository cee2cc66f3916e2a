/*
 * Wraps the member user list from JSON and moves it across Parcels. The write side emits a
 * presence flag, then the count, then each AppUser through writeParcelable. createFromParcel reads
 * the same sequence back and rebuilds an ArrayList of that size.
 */
package com.zalberia.xuance.app.rtc

import android.os.Parcel
import android.os.Parcelable
import com.zalberia.xuance.component.account.model.AppUser
import com.google.gson.annotations.SerializedName

/**
 * 成员列表
 */
class AppRtcMemberCntRes(
        @SerializedName(value = "users") val users: List<AppUser>?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.users == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The reader needs the count to know how many parcelables to pull. An empty list
            // writes flag 1 and size 0, so it reads back as an empty list, not as null.
            out.writeInt(this.users.size)
            users.forEach {
                out.writeParcelable(it, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppRtcMemberCntRes> = object : Parcelable.Creator<AppRtcMemberCntRes> {
            override fun createFromParcel(parcel: Parcel): AppRtcMemberCntRes {
                val userList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<AppUser>(size).apply {
                        for (i in 0 until size) {
                            // readParcelable needs a class loader to resolve AppUser's creator,
                            // and this class's loader is passed for that purpose.
                            this.add(
                                parcel.readParcelable<AppUser>(AppRtcMemberCntRes::class.java.classLoader)
                            )
                        }
                    }
                }

                return AppRtcMemberCntRes(
                        users = userList
                )
            }

            override fun newArray(size: Int): Array<AppRtcMemberCntRes?> {
                return arrayOfNulls(size)
            }
        }
    }
}
