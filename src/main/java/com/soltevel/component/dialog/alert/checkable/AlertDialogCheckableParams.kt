/*
 * Parcelable that pairs alert settings with an initial checkbox state and a hint text. The nested
 * alert params are written first and read back through their own CREATOR. The flag and the hint
 * then follow in the same order.
 */
package com.soltevel.component.dialog.alert.checkable

import android.os.Parcel
import android.os.Parcelable
import com.soltevel.component.dialog.alert.AlertDialogComponentParams

class AlertDialogCheckableParams(
    val alertParams: AlertDialogComponentParams,
    val initCheckedState: Boolean,
    val checkableHint: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The nested params share this parcel, so their fields must be fully read before
        // initCheckedState.
        alertParams.writeToParcel(out, flags)
        out.writeInt(if (initCheckedState) 1 else 0)
        out.writeString(checkableHint)
    }

    class ParamsCreator : Parcelable.Creator<AlertDialogCheckableParams> {
        override fun createFromParcel(parcel: Parcel): AlertDialogCheckableParams {
            return AlertDialogCheckableParams(
                alertParams = AlertDialogComponentParams.CREATOR.createFromParcel(parcel),
                initCheckedState = parcel.readInt() != 0,
                checkableHint = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AlertDialogCheckableParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogCheckableParams> = ParamsCreator()
    }
}
