/*
 * Holds the two AppUser records that Gson fills from the "userinfo" and "phoneinfo" JSON keys, and
 * lets the pair travel through an Android Parcel. writeToParcel stores the users in a fixed order,
 * and the nested creator, reached through CREATOR, reads them back in that same order.
 */
package com.zalberia.xuance.core.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.component.account.model.AppUser

class BindMergeUserRes(
    @SerializedName("userinfo")
    val userInfo: AppUser?,
    @SerializedName("phoneinfo")
    val phoneInfo: AppUser?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(userInfo, flags)
        out.writeParcelable(phoneInfo, flags)
    }

    class BindMergeUserResCreator : Parcelable.Creator<BindMergeUserRes> {
        /**
         * Reads userInfo first and phoneInfo second, matching the write order; swapping either
         * side would exchange the two users. A null user written by writeParcelable comes back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): BindMergeUserRes {
            return BindMergeUserRes(
                parcel.readParcelable<AppUser>(BindMergeUserRes::class.java.classLoader),
                parcel.readParcelable<AppUser>(BindMergeUserRes::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BindMergeUserRes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindMergeUserRes> = BindMergeUserResCreator()
    }
}
