/*
 * JSON payload describing the app and device, written by Gson under the key given in each
 * SerializedName.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class SysInfo(
    @SerializedName("channel") val channel: String,
    @SerializedName("sys") val sys: String = "android",
    @SerializedName("brand") val brand: String,
    @SerializedName("model") val model: String,
    @SerializedName("pushId") val pushId: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("appVersion") val appVersion: String,
    @SerializedName("appVersionCode") val appVersionCode: Int,
    @SerializedName("oaid") val oaid: String
)
