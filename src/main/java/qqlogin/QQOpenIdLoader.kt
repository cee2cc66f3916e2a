package qqlogin

import android.app.Activity

/** Reports the QQ session the login just set (openId with the token and expiry kept in the SDK). */
object QQOpenIdLoader {
    fun load(activity: Activity, openId: String, callback: LoginCallback) {
        val tencent = QQLoginInit.instance.tencent
        if (openId.isEmpty()) {
            callback.error("empty openId")
        } else {
            callback.success(openId, tencent.accessToken, tencent.expiresIn)
        }
    }
}
