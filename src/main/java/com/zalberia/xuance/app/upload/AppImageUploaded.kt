/*
 * Holds the picture URL returned after an image upload. It is read from the JSON field pic_url and
 * passed through Parcels as one string.
 */
package com.zalberia.xuance.app.upload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 上传成功后返回对象
 *
 */
class AppImageUploaded(
    @SerializedName(value = "pic_url") val picUrl: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null, and CREATOR reads the same single string back, so a missing
        // URL is still null after unparceling.
        out.writeString(this.picUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppImageUploaded> = object : Parcelable.Creator<AppImageUploaded> {
            override fun createFromParcel(parcel: Parcel): AppImageUploaded {
                return AppImageUploaded(
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AppImageUploaded?> {
                return arrayOfNulls(size)
            }
        }

    }
}
