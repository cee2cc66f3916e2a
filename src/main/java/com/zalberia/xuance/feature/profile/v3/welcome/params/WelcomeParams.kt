/*
 * Parcelable holder for an optional AppUser passed to the welcome screen; its single field is
 * written out and read back with WelcomeParams' class loader.
 */
package com.zalberia.xuance.feature.profile.v3.welcome.params

import android.os.Parcel
import android.os.Parcelable
import com.zalberia.xuance.component.account.model.AppUser

class WelcomeParams(val user: AppUser? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null user is written as null and read back as null.
        out.writeParcelable(user, flags)
    }

    class Creator : Parcelable.Creator<WelcomeParams> {
        override fun createFromParcel(parcel: Parcel): WelcomeParams = WelcomeParams(
            parcel.readParcelable(WelcomeParams::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<WelcomeParams?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelcomeParams> = Creator()
    }
}
