/*
 * Wraps the optional starting text for keyboard input so it can travel through a Parcel as a
 * single string.
 */
package com.zalberia.xuance.feature.chat_room.keyboard

import android.os.Parcel
import android.os.Parcelable

class KeyboardInputParams(
    val initInputTxt: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KeyboardInputParams> =
            object : Parcelable.Creator<KeyboardInputParams> {
                override fun createFromParcel(parcel: Parcel): KeyboardInputParams {
                    return KeyboardInputParams(
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<KeyboardInputParams?> {
                    return arrayOfNulls<KeyboardInputParams>(size)
                }
            }
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single string is all that createFromParcel reads back; a null initInputTxt comes
        // back as null.
        out.writeString(initInputTxt)
    }
}
