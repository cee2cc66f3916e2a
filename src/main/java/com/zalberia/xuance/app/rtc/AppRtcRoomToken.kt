/*
 * Holds the RTC room token from the JSON field token and passes it through a Parcel as one string.
 */
package com.zalberia.xuance.app.rtc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * RTC房间token
 */
class AppRtcRoomToken(
        @SerializedName(value = "token") val token: String?
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This one nullable string is the whole parcel layout. createFromParcel reads it back with
        // readString, so a null token comes through the round trip unchanged.
        out.writeString(this.token)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppRtcRoomToken> = object : Parcelable.Creator<AppRtcRoomToken> {
            override fun createFromParcel(parcel: Parcel): AppRtcRoomToken {
                return AppRtcRoomToken(
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AppRtcRoomToken?> {
                return arrayOfNulls(size)
            }
        }

    }
}
