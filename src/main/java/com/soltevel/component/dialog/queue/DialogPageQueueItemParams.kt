/*
 * Parcelable queue entry for a dialog: its tag, queue mode and priority level. The mode is stored
 * by enum name and the level as a nested Parcelable, and both are read back in write order.
 */
package com.soltevel.component.dialog.queue

import android.os.Parcel
import android.os.Parcelable
import dialog.queue.QueueMode

class DialogPageQueueItemParams(
    val tag: String,
    val mode: QueueMode,
    val level: DialogPageQueueLevel
): Parcelable{
    override fun describeContents(): Int {
return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        out.writeString(mode.name)
        out.writeParcelable(level, flags)
    }

    class ParamsCreator : Parcelable.Creator<DialogPageQueueItemParams> {
        override fun createFromParcel(parcel: Parcel): DialogPageQueueItemParams {
            return DialogPageQueueItemParams(
                parcel.readString()!!,
                QueueMode.valueOf( parcel.readString()!!),
                level = parcel.readParcelable(DialogPageQueueItemParams::class.java.classLoader)!!

            )

        }

        override fun newArray(size: Int): Array<DialogPageQueueItemParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<DialogPageQueueItemParams> = ParamsCreator()
    }
}
