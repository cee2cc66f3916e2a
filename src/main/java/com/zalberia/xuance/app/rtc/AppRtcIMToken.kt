/*
 * Holds an IM access token, its expiry value and the IM user that Gson decodes from JSON, and
 * carries all three across Android Parcels. writeToParcel and CREATOR.createFromParcel must use
 * the same field order: the token string first, then a presence flag and value for expiresIn, then
 * a presence flag followed by the nested RtcIMUser's own fields.
 */
package com.zalberia.xuance.app.rtc

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * IM token
 * @param accessToken 接口token
 * @param expiresIn 过期时间
 */
class AppRtcIMToken(
        @SerializedName(value = "access_token") val accessToken:String?,
        @SerializedName(value = "expires_in") val expiresIn:Int?,
        @SerializedName(value = "user") val user: RtcIMUser?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.accessToken)
        // A 0 flag marks null. Otherwise a 1 comes before the value, so the reader can tell a null
        // expiry from a real 0.
        if (this.expiresIn == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.expiresIn)
        }

        if (this.user == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            user.writeToParcel(out, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppRtcIMToken> = object : Parcelable.Creator<AppRtcIMToken> {
            override fun createFromParcel(parcel: Parcel): AppRtcIMToken {
                val token = parcel.readString()
                // Named arguments are evaluated in the order they are written, so the expiresIn
                // flag and value are read before the user flag, which matches the write order.
                return AppRtcIMToken(
                    accessToken = token,
                    expiresIn = if (parcel.readInt() == 0) null else parcel.readInt(),
                    user = if (parcel.readInt() == 0) null else RtcIMUser.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AppRtcIMToken?> {
                return arrayOfNulls(size)
            }
        }
    }


}
