/*
 * Parcelable outcome of an Alipay payment: Success, Cancelled, or Error carrying a Throwable. Each
 * subtype exposes a static CREATOR through @JvmField, which Android looks up when unparceling.
 */
package com.soltevel.thirdparty.alipay

import android.os.Parcel
import android.os.Parcelable

sealed class AlipayResult : Parcelable {
    /**
     * As a singleton it has no state; writeToParcel writes a placeholder 1, and the creator reads
     * it and returns the same object, keeping identity across parcels.
     */
    object Success : AlipayResult() {
        @JvmField
        val CREATOR: Parcelable.Creator<Success> = SuccessCreator()

        class SuccessCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class Error(val error: Throwable) : AlipayResult() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Written as Serializable, so the throwable and everything it holds must be
            // serializable; createFromParcel casts the value read back to Throwable.
            out.writeSerializable(error)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
        }

        class ErrorCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(parcel.readSerializable() as Throwable)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Parcels exactly as Success does: one placeholder int written, the singleton returned.
     */
    object Cancelled : AlipayResult() {
        @JvmField
        val CREATOR: Parcelable.Creator<Cancelled> = CancelledCreator()

        class CancelledCreator : Parcelable.Creator<Cancelled> {
            override fun createFromParcel(parcel: Parcel): Cancelled {
                parcel.readInt()
                return Cancelled
            }

            override fun newArray(size: Int): Array<Cancelled?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

}
