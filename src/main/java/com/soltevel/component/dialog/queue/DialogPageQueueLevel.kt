/*
 * Base for queue priority levels that carry an Int; UnDefine is the singleton fallback at
 * Int.MAX_VALUE.
 */
package com.soltevel.component.dialog.queue

import android.os.Parcel
import android.os.Parcelable

abstract class DialogPageQueueLevel(val level: Int) : Parcelable{
    object UnDefine: DialogPageQueueLevel(Int.MAX_VALUE) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // A placeholder int is written and later discarded on read, and the read returns the
            // existing singleton so identity checks still hold.
            out.writeInt(1)
        }

        class ParamsCreator : Parcelable.Creator<UnDefine> {
            override fun createFromParcel(parcel: Parcel): UnDefine {parcel.readInt()
                return UnDefine

            }

            override fun newArray(size: Int): Array<UnDefine?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UnDefine> = ParamsCreator()
    }
}
