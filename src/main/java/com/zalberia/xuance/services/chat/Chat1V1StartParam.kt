/*
 * Carries the arguments for opening a one-to-one chat across a Parcel: a RecoUser plus optional
 * match info and source page. writeToParcel and createFromParcel must keep the same field order:
 * user, matchInfo, fromPage.
 */
package com.zalberia.xuance.services.chat

import android.os.Parcel
import android.os.Parcelable
import com.zalberia.xuance.core.model.RecoUser

class Chat1V1StartParam(val user: RecoUser, val matchInfo: String?, val fromPage: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeParcelable(this.user, i)
        out.writeString(this.matchInfo)
        out.writeString(this.fromPage)
    }

    companion object {
        @JvmField
        val CREATOR = Chat1V1StartParamCreator()
    }

    class Chat1V1StartParamCreator : Parcelable.Creator<Chat1V1StartParam> {
        override fun createFromParcel(parcel: Parcel): Chat1V1StartParam {
            // The user is asserted non-null, while both strings may come back null, which matches
            // the nullable constructor parameters.
            return Chat1V1StartParam(parcel.readParcelable(Chat1V1StartParam::class.java.classLoader)!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Chat1V1StartParam?> {
            return arrayOfNulls(size)
        }
    }
}
