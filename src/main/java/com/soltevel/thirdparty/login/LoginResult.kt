/*
 * Models the outcome of a third-party login as a sealed Parcelable hierarchy: a success carrying a
 * LoginSuccess payload, an error carrying an optional Throwable, and the two stateless cases
 * UnInstall and Cancel. Each case has its own CREATOR, made a static field through @JvmField so
 * the Android parcel machinery can find it and rebuild that exact subclass. Within each case the
 * write and read order must match. toContentString gives a short text form for each case.
 */
package com.soltevel.thirdparty.login

import android.os.Parcel
import android.os.Parcelable

sealed class LoginResult : Parcelable {
    class Success(val success: LoginSuccess) : LoginResult() {

        companion object {
            @JvmField
            val CREATOR = SuccessCreator()
        }

        override fun toContentString(): String {
            // Appends the nested payload's own text, e.g. content:success, qq:success(123,Tom).
            return "content:success, ${success.toSuccessString()}"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable records the payload's class name, which lets readParcelable below
            // rebuild the QQ or WeChat subclass.
            out.writeParcelable(success, flags)
        }

        class SuccessCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success(parcel.readParcelable(Success::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }

        }
    }

    class Error(val error: Throwable?) : LoginResult() {

        companion object {
            @JvmField
            val CREATOR = ErrorCreator()
        }

        override fun toContentString(): String {
            return "content:error(${error?.message})"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Throwable goes through Java serialization; a null error reads back as null
            // because the cast below is nullable.
            out.writeSerializable(error)
        }

        class ErrorCreator : Parcelable.Creator<Error>{
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(parcel.readSerializable() as Throwable?)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }

        }
    }

    object UnInstall : LoginResult() {

        @JvmField
        val CREATOR = UnInstallCreator()

        override fun toContentString(): String {
            return "content:uninstall"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The object has no state; this one int is read and discarded by UnInstallCreator, so
            // writing and reading stay in step.
            out.writeInt(1)
        }

        class UnInstallCreator : Parcelable.Creator<LoginResult.UnInstall> {
            override fun createFromParcel(parcel: Parcel): UnInstall {
                parcel.readInt()
                // Returns the singleton, so identity checks against UnInstall still hold after a
                // round trip.
                return UnInstall
            }

            override fun newArray(size: Int): Array<UnInstall?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Cancel : LoginResult () {

        @JvmField
        val CREATOR = CancelCreator()

        override fun toContentString(): String {
            return "content:cancelled"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class CancelCreator : Parcelable.Creator<Cancel> {
            override fun createFromParcel(parcel: Parcel): Cancel {
                parcel.readInt()
                return Cancel
            }

            override fun newArray(size: Int): Array<Cancel?> {
                return arrayOfNulls(size)
            }
        }
    }

    abstract fun toContentString(): String
}
