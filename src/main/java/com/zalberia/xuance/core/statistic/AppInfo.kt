/*
 * Holds the app's channel, version name, version code and build type as strings, and carries them
 * through Gson by the SerializedName keys or across a Parcel. Each field defaults to a value from
 * ChannelProvider or AppConfig. equals and hashCode both use all four fields. writeToParcel and
 * Creator must agree on the field order channel, version, versionCode, buildType.
 */
package com.zalberia.xuance.core.statistic

import android.os.Parcel
import android.os.Parcelable
import app.core.AppConfig
import app.config2.ChannelProvider
import com.google.gson.annotations.SerializedName

/**
 * Default arguments are evaluated on each construction, so a no-argument call reads the current
 * ChannelProvider and AppConfig values.
 */
class AppInfo(
    @SerializedName("channel")
    val channel: String = ChannelProvider.channel(),
    @SerializedName("version")
    val version: String = AppConfig.versionName,
    @SerializedName("versionCode")
    val versionCode: String = AppConfig.versionCode.toString(),
    @SerializedName("buildType")
    val buildType: String = AppConfig.buildType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false

        if (channel != other.channel) return false
        if (version != other.version) return false
        if (versionCode != other.versionCode) return false
        if (buildType != other.buildType) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding, so swapping two field values changes the hash.
        var result = channel.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + buildType.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppInfo(channel=$channel, version=$version, versionCode=$versionCode, buildType=$buildType)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(channel)
        out.writeString(version)
        out.writeString(versionCode)
        out.writeString(buildType)
    }

    class Creator : Parcelable.Creator<AppInfo> {

        override fun createFromParcel(parcel: Parcel): AppInfo {
            // Reads in the order writeToParcel wrote, and any null read throws a
            // NullPointerException.
            return AppInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = Creator()
    }
}
