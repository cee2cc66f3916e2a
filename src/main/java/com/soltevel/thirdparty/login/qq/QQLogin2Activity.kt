/*
 * Runs a QQ login from a bare activity and reports the outcome to LoginDispatcher.instance rather
 * than through an activity result. onCreate starts the SDK login with uiListener, and the SDK's
 * reply comes back through onActivityResult. On completion the access token and openId are stored
 * in the shared Tencent instance. QQOpenIdLoader then runs with loginListener, whose callbacks
 * forward to the dispatcher and close the activity.
 */
package com.soltevel.thirdparty.login.qq

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONException
import org.json.JSONObject
import qqlogin.LoginCallback
import qqlogin.LoginDispatcher
import qqlogin.QQLoginInit
import qqlogin.QQOpenIdLoader

class QQLogin2Activity : FragmentActivity() {

    private val loginListener = object : LoginCallback {
        override fun error(message: String?) {
            LoginDispatcher.instance.error(message)
            finish()
        }

        override fun cancel() {
            LoginDispatcher.instance.cancel()
            finish()
        }

        override fun success(openId: String, accessToken: String?, expiresIn: String?) {
            LoginDispatcher.instance.success(openId, accessToken, expiresIn)
            finish()
        }
    }

    private val uiListener = object : IUiListener {
        override fun onCancel() {
            LoginDispatcher.instance.cancel()
            finish()
        }
        override fun onComplete(o: Any?) {
            onLoginComplete(o)
        }
        override fun onError(e: UiError?) {
            // A null UiError becomes the text "null" through Kotlin's toString on a nullable
            // value.
            LoginDispatcher.instance.error(e.toString())
            finish()
        }

        override fun onWarning(warning: Int) {
        }
    }

    fun onLoginComplete(o: Any?) {
        try {
            val json = (o as JSONObject)
            // optString yields an empty string for a missing key. For example,
            // {"openid":"A1","access_token":"T","expires_in":"3600"} gives
            // setAccessToken("T","3600") and openId "A1".
            val accessToken = json.optString("access_token") ?: ""
            val expiresIn = json.optString("expires_in") ?: ""
            val openId = json.optString("openid") ?: ""
            // 授权成功拿到access token和openid之后，设置到tencent中
            with(QQLoginInit.instance) {
                tencent.setAccessToken(accessToken, expiresIn)
                tencent.openId = openId
            }
            QQOpenIdLoader.load(this, openId, loginListener)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Left empty so the back key cannot close the activity; it closes through the listener
     * callbacks instead.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val qqLoginInit = QQLoginInit.instance
        // 带调起QQ界面
        qqLoginInit.tencent.login(this, "all", uiListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the SDK's login reply never reaches uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)
    }
}
