/*
 * Captures device facts from android.os.Build and a stored OAID as strings, and sends them through
 * Gson by the SerializedName keys or across a Parcel. The version field carries Build.DEVICE, and
 * the system field carries Build.VERSION.RELEASE. equals and hashCode cover all six fields.
 * writeToParcel and Creator share one field order, so a change to one must be made in the other as
 * well.
 */
package com.zalberia.xuance.core.statistic

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.config2.AppPreferences
import com.google.gson.annotations.SerializedName

class DeviceInfo(
    @SerializedName("brand")
    val brand: String = Build.BRAND,
    @SerializedName("oaid")
    val oaid: String = AppPreferences.deviceOAID ?: "",
    @SerializedName("version")
    val version: String = Build.DEVICE,
    @SerializedName("model")
    val model: String = Build.MODEL,
    @SerializedName("sdk")
    val sdk: String = Build.VERSION.SDK_INT.toString(),
    @SerializedName("system")
    val system: String = Build.VERSION.RELEASE
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo) return false
        if (brand != other.brand) return false
        if (oaid != other.oaid) return false
        if (version != other.version) return false
        if (model != other.model) return false
        if (sdk != other.sdk) return false
        if (system != other.system) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding, so the hash depends on field order.
        var result = brand.hashCode()
        result = 31 * result + oaid.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + sdk.hashCode()
        result = 31 * result + system.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceInfo(brand=$brand, oaid=$oaid, version=$version, model=$model, sdk=$sdk, system=$system)"
    }

    /**
     * The order is brand, oaid, version, model, sdk, system, and Creator reads in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(brand)
        out.writeString(oaid)
        out.writeString(version)
        out.writeString(model)
        out.writeString(sdk)
        out.writeString(system)
    }

    class Creator : Parcelable.Creator<DeviceInfo> {
        /**
         * Unlike AppInfo's creator, a null read here becomes an empty string rather than throwing.
         */
        override fun createFromParcel(parcel: Parcel): DeviceInfo = DeviceInfo(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = Creator()
    }
}
