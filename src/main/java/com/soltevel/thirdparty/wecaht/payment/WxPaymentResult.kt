/*
 * Represents the result of a payment as a sealed Parcelable type: three data-free singletons
 * (UnInstall, Success, Cancel) and Error, which carries an optional Throwable. Every subtype
 * exposes a static CREATOR, either through @JvmField or through a companion named CREATOR, so
 * unparceling rebuilds the same kind of result.
 */
package com.soltevel.thirdparty.wecaht.payment

import android.os.Parcel
import android.os.Parcelable

sealed class WxPaymentResult : Parcelable {
    object UnInstall : WxPaymentResult() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            // Writes a single placeholder int; the matching creator reads it back and ignores its
            // value.
            out.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<UnInstall> {
            override fun createFromParcel(parcel: Parcel): UnInstall {
                // Returning the object itself keeps singleton identity, so == comparisons against
                // UnInstall still hold after unparceling.
                parcel.readInt()
                return UnInstall
            }

            override fun newArray(size: Int): Array<UnInstall?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Success : WxPaymentResult() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Cancel : WxPaymentResult() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            out.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Cancel> {
            override fun createFromParcel(parcel: Parcel): Cancel {
                parcel.readInt()
                return Cancel
            }

            override fun newArray(size: Int): Array<Cancel?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Error(val error: Throwable?) : WxPaymentResult() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, p1: Int) {
            // The Throwable, possibly null, is written through Java serialization, so its message,
            // cause and stack trace travel with it.
            out.writeSerializable(error)
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // The cast targets a nullable Throwable, so a null written error comes back as
                // Error(null).
                return Error(parcel.readSerializable() as Throwable?)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

}
