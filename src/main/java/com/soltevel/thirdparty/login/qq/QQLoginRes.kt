/*
 * Wraps a LoginResult as a Parcelable so the QQ login outcome can be placed in the result Intent's
 * extras.
 */
package com.soltevel.thirdparty.login.qq

import android.os.Parcel
import android.os.Parcelable
import com.soltevel.thirdparty.login.LoginResult

class QQLoginRes(val content: LoginResult) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = QQLoginResCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(content, flags)
    }

    class QQLoginResCreator : Parcelable.Creator<QQLoginRes> {
        override fun createFromParcel(parcel: Parcel): QQLoginRes {
            // The QQLoginRes class loader lets the nested LoginResult subclass be found; a parcel
            // without one throws at the !!.
            return QQLoginRes(parcel.readParcelable<LoginResult>(QQLoginRes::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<QQLoginRes?> {
            return arrayOfNulls(size)
        }
    }
}
