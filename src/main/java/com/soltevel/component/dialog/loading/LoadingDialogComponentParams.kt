/*
 * Parcelable options for a loading dialog: an animation path, a display delay mode, whether it can
 * be cancelled and whether a background is enabled. The path default comes from
 * LoadingDialogRegistry.config. The delay is parceled by its enum name and the flags as 1 or 0,
 * and all fields are read back in the same order.
 */
package com.soltevel.component.dialog.loading

import android.os.Parcel
import android.os.Parcelable
import widget.dialog.LoadingDialogRegistry
import app.dialog.loading.DelayMode

class LoadingDialogComponentParams(
    val lottiePath: String = LoadingDialogRegistry.config.animationPath,
    val showLoadingDelay: DelayMode = DelayMode.Now,
    val enableCancel: Boolean = true,
    val enableBg: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lottiePath)
        // The enum is stored by name rather than ordinal, so reordering DelayMode values keeps old
        // parcels readable, while a renamed value makes valueOf throw.
        out.writeString(showLoadingDelay.name)
        out.writeInt(if (enableCancel) { 1 } else { 0 })
        out.writeInt(if (enableBg) { 1 } else { 0 })

    }

    class ParamsCreator : Parcelable.Creator<LoadingDialogComponentParams> {
        override fun createFromParcel(parcel: Parcel): LoadingDialogComponentParams {
            return LoadingDialogComponentParams(
                lottiePath = parcel.readString()!!,
                showLoadingDelay = DelayMode.valueOf( parcel.readString()!!),
                enableCancel = parcel.readInt() != 0,
                enableBg = parcel.readInt() != 0,
            )

        }

        override fun newArray(size: Int): Array<LoadingDialogComponentParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingDialogComponentParams> = ParamsCreator()
    }
}
