/*
 * Parcelable start arguments for the home screen: which tab to show and whether to show the
 * splash.
 */
package com.zalberia.xuance.services.home

import android.os.Parcel
import android.os.Parcelable
import app.home.tabs2.HomeTab

class HomeStartParams(val tab: HomeTab, val showSplash: Boolean = false) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // The enum is stored by its name and restored with valueOf, so a name that matches no
        // HomeTab constant throws on read.
        out.writeString(this.tab.name)
        // The Boolean travels as 1 or 0, and on read any non-zero value becomes true.
        out.writeInt(if (this.showSplash) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = HomeStartParamsCreator()
    }

    class HomeStartParamsCreator : Parcelable.Creator<HomeStartParams> {
        override fun createFromParcel(parcel: Parcel): HomeStartParams {
            return HomeStartParams(HomeTab.valueOf(parcel.readString()!!), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<HomeStartParams?> {
            return arrayOfNulls(size)
        }
    }
}
