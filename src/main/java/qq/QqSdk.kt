/*
 * Uses the shared Tencent instance from QQLoginInit to tell whether the QQ app is installed. It
 * also runs a login that maps the SDK's IUiListener callbacks onto QqLoginListener.
 */
package qq

import android.app.Activity
import android.content.Context
import app.core.AppContextHolder
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import qqlogin.QQLoginInit

/**
 * The QQ SDK as OneLoginController uses it: login in place when the QQ app is there, otherwise the
 * caller falls back to QQLogin2Activity.
 */
object QqSdk {
    fun isNativeAvailable(): Boolean = isInstalled(AppContextHolder.application)

    fun isInstalled(context: Context): Boolean = QQLoginInit.instance.tencent.isQQInstalled(context)

    fun appId(): String = QQLoginInit.QQ_APP_ID

    fun login(activity: Activity, appId: String, listener: QqLoginListener) {
        // Builds a new Tencent instance for the given appId and activity, separate from
        // QQLoginInit's, and requests the "all" scope.
        Tencent.createInstance(appId, activity).login(activity, "all", object : IUiListener {
            override fun onComplete(response: Any?) {
                // A response that is not a JSONObject, or one without openid, yields an empty
                // openId and is reported as a failure. For example, {} leads to onFailure("no
                // openid").
                val json = response as? JSONObject
                val openId = json?.optString("openid").orEmpty()
                if (openId.isEmpty()) {
                    listener.onFailure("no openid")
                } else {
                    // optString returns an empty string for a missing key, so an absent token or
                    // expiry arrives as "" rather than null.
                    listener.onSuccess(openId, json?.optString("access_token"), json?.optString("expires_in"))
                }
            }

            override fun onError(error: UiError?) {
                listener.onFailure(error?.errorMessage)
            }

            override fun onCancel() {
                listener.onCancel()
            }

            // Warnings are ignored, so the listener hears only success, failure or cancel.
            override fun onWarning(code: Int) {
            }
        })
    }
}
