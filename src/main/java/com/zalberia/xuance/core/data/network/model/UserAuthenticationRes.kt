/*
 * Wraps the "authentication" string from the server and turns it into a Boolean through
 * isAuthenticated. Parcelling writes and reads just that one string.
 */
package com.zalberia.xuance.core.data.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserAuthenticationRes(
    @SerializedName("authentication")
    val authentication: String?
) : Parcelable {

    /**
     * True only for the exact string "1". Null or any other text, for example "0" or "true", gives
     * false.
     */
    val isAuthenticated: Boolean
        get() = authentication == "1"

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authentication)
    }

    class UserAuthenticationResCreator : Parcelable.Creator<UserAuthenticationRes> {
        override fun createFromParcel(parcel: Parcel): UserAuthenticationRes {
            return UserAuthenticationRes(parcel.readString())
        }

        override fun newArray(size: Int): Array<UserAuthenticationRes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAuthenticationRes> = UserAuthenticationResCreator()
    }
}
