/*
 * Parcelable wrapper around one WxAuthResContent: the content goes through writeParcelable, is
 * read back with this class's loader, and a null read throws at the !!.
 */
package com.soltevel.thirdparty.wecaht.auth

import android.os.Parcel
import android.os.Parcelable

class WxAuthRes(val content: WxAuthResContent) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeParcelable(content,p1)
    }

    companion object CREATOR : Parcelable.Creator<WxAuthRes> {
        override fun createFromParcel(parcel: Parcel): WxAuthRes {
            return WxAuthRes(parcel.readParcelable(WxAuthRes::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<WxAuthRes?> {
            return arrayOfNulls(size)
        }
    }

}
