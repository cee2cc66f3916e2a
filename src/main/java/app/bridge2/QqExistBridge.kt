/*
 * Answers the "qqExist" call with {"exist":1} when the QQ package is found on the device and
 * {"exist":0} otherwise. The check uses the application context from AppContextHolder and ignores
 * the request data.
 */
package app.bridge2

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.annotations.SerializedName
import app.core.AppContextHolder
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

class QqExistBridge : ProviderBase() {
    override fun name() = "qqExist"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        function.respond(
            GsonProvider.toJson(
                QqExistResult(
                    isQqInstalled(
                        context = AppContextHolder.application,
                    ),
                ),
            ),
        )
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and that is turned into
     * 0. Other exceptions are not caught. The returned package info is discarded, because only the
     * lookup's success matters.
     */
    fun isQqInstalled(context: Context): Int {
        try {
            val packageManager = context.packageManager
            packageManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_ACTIVITIES)
            return 1
        } catch (e: PackageManager.NameNotFoundException) {
            return 0
        }
    }

    /**
     * exist is an Int rather than a Boolean, so the page receives 1 or 0.
     */
    class QqExistResult(
        @SerializedName("exist")
        val exist: Int,
    )
}
