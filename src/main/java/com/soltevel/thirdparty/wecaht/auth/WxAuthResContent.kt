/*
 * Models the four outcomes of an auth request as a sealed Parcelable hierarchy: Cancel, Success
 * with an auth code, Error with an optional Throwable, and UnInstall. The parcel framework looks
 * each subtype up by a static CREATOR field. The objects get it through @JvmField, and the classes
 * get it by naming their companion CREATOR, so a Parcel round trip restores the same subtype.
 */
package com.soltevel.thirdparty.wecaht.auth

import android.os.Parcel
import android.os.Parcelable

sealed class WxAuthResContent : Parcelable {
    object Cancel : WxAuthResContent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            // The singleton carries no data, so one placeholder int is written for the creator to
            // consume.
            out.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Cancel> {
            override fun createFromParcel(parcel: Parcel): Cancel {
                // Reads and discards the placeholder, then returns the existing object rather than
                // a new one, so Cancel keeps its identity after unparceling.
                parcel.readInt()
                return Cancel
            }

            override fun newArray(size: Int): Array<Cancel?> {
                return arrayOfNulls(size)
            }
        }
    }
    class Success(val authCode: String) : WxAuthResContent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeString(authCode)
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                // authCode is the only field; a null string read back fails at the !!.
                return Success(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }
    class Error(val error: Throwable?) : WxAuthResContent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            // Throwable is Serializable, so the error, or null, is written whole through Java
            // serialization; the creator's nullable cast lets a null error come back as
            // Error(null).
            out.writeSerializable(error)
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(parcel.readSerializable() as Throwable?)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }
    object UnInstall : WxAuthResContent() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(1)
        }
        @JvmField val CREATOR = object : Parcelable.Creator<UnInstall> {
            override fun createFromParcel(parcel: Parcel): UnInstall {
                parcel.readInt()
                return UnInstall
            }

            override fun newArray(size: Int): Array<UnInstall?> {
                return arrayOfNulls(size)
            }
        }
    }
    
}
