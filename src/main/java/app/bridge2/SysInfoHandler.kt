/*
 * Answers the page's getSysInfo call. It reads channel, device, push and version details from
 * several app singletons, packs them into SysInfo and responds with its JSON. The request data is
 * never read.
 */
package app.bridge2

import android.os.Build
import app.config2.AppPreferences
import app.config2.ChannelProvider
import app.config2.DeviceIdentifier
import app.core.AppConfig
import app.push2.PushHelper
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import app.webview.ProviderBase

class SysInfoHandler : ProviderBase() {

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        val channel = ChannelProvider.channel()
        val brand = Build.BRAND
        val model = Build.MODEL
        val pushId = PushHelper.getClientId()
        val deviceId = DeviceIdentifier.getDeviceId()
        val appVersion = AppConfig.versionName
        val appVersionCode = AppConfig.versionCode
        // A missing OAID becomes an empty string, so the oaid field is always present in the JSON.
        val oaid = AppPreferences.deviceOAID.orEmpty()
        // The response is the raw JSON string from GsonProvider, not a JsResponse wrapper.
        function.respond(
            GsonProvider.toJson(
                SysInfo(
                    channel = channel,
                    brand = brand,
                    model = model,
                    pushId = pushId,
                    deviceId = deviceId,
                    appVersion = appVersion,
                    appVersionCode = appVersionCode,
                    oaid = oaid
                )
            )
        )
    }

    override fun name(): String {
        return "getSysInfo"
    }

}
