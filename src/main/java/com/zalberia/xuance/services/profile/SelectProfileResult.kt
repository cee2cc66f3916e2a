/*
 * Holds a chosen profile (uid, star, nickname, birthday, coordinates) and moves it between screens
 * as a Parcelable, either directly or inside an Intent's extras. toIntent and fromIntent form the
 * pair for result Intents, and both go through the prefix-keyed Bundle helpers.
 */
package com.zalberia.xuance.services.profile

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.monitor.getParcelableWithPrefix
import app.monitor.toBundleWithPrefix

class SelectProfileResult(
    val uid: String,
    val star: String,
    val nickname: String,
    val birthday: String,
    val latitude: String,
    val longitude: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.uid)
        out.writeString(this.star)
        out.writeString(this.nickname)
        out.writeString(this.birthday)
        out.writeString(this.latitude)
        out.writeString(this.longitude)
    }

    fun toIntent(): Intent {
        return Intent().putExtras(this.toBundleWithPrefix())
    }

    class SelectProfileResultCreator : Parcelable.Creator<SelectProfileResult> {
        override fun createFromParcel(parcel: Parcel): SelectProfileResult {
            // Every field is read back in write order and asserted non-null, which matches the
            // non-null constructor parameters.
            return SelectProfileResult(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<SelectProfileResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SelectProfileResultCreator()
        fun fromIntent(intent: Intent?): SelectProfileResult? {
            // Returns null when the intent or its extras are null, and also when the lookup
            // throws, because runCatching turns any exception into null.
            return runCatching { intent?.extras?.let { getParcelableWithPrefix(SelectProfileResult::class.java, it) } }.getOrNull()
        }
    }
}
