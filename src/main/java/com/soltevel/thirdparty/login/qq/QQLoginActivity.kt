/*
 * Performs a QQ login and a user-info lookup, then returns the outcome to the caller as an
 * activity result. onCreate reports UnInstall when QQ is missing, starts the SDK login when the
 * stored session is invalid, or otherwise goes straight to requestUserInfo with the stored openId.
 * A completed login stores the token and openId in the shared Tencent instance before
 * requestUserInfo reads its qqToken. Outcomes are reported with RESULT_OK and a QQLoginRes
 * wrapping a LoginResult, placed in the extras through toBundleWithPrefix. Callers must therefore
 * read that LoginResult to tell success, error, cancel or uninstall apart.
 */
package com.soltevel.thirdparty.login.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.monitor.toBundleWithPrefix
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.LoginSuccess
import org.json.JSONException
import org.json.JSONObject
import qqlogin.QQLoginInit

/**
 *  qq 第三方登录
 */
class QQLoginActivity : FragmentActivity() {

    private val loginListener = object : IUiListener {
        override fun onCancel() {
            setResult(Activity.RESULT_OK,
                    Intent().putExtras(QQLoginRes(LoginResult.Cancel).toBundleWithPrefix()))
            finish()
        }

        override fun onComplete(o: Any?) {
            try {
                val json = (o as JSONObject)
                val accessToken = json.optString("access_token") ?: ""
                val expiresIn = json.optString("expires_in") ?: ""
                val openId = json.optString("openid") ?: ""
                // 授权成功要设置到tencent中
                with(QQLoginInit.instance) {
                    tencent.setAccessToken(accessToken, expiresIn)
                    tencent.openId = openId
                }
                // This call has to come after the token and openId are set above, because UserInfo
                // is built from the Tencent instance's current qqToken.
                requestUserInfo(openId)
            } catch (e: JSONException) {
                setResult(Activity.RESULT_OK,
                        Intent().putExtras(QQLoginRes(LoginResult.Error(e)).toBundleWithPrefix()))
                finish()
            }
        }

        override fun onError(e: UiError?) {
            setResult(Activity.RESULT_OK,
                    Intent().putExtras(QQLoginRes(LoginResult.Error(IllegalArgumentException(e.toString()))).toBundleWithPrefix()))
            finish()
        }

        override fun onWarning(warning: Int) {

        }
    }

    private fun requestUserInfo(openId: String) {
        val userInfo = UserInfo(this, QQLoginInit.instance.tencent.qqToken)
        userInfo.getUserInfo(object : IUiListener {
            override fun onCancel() {
                setResult(Activity.RESULT_OK,
                        Intent().putExtras(QQLoginRes(LoginResult.Cancel).toBundleWithPrefix()))
                finish()
            }

            override fun onComplete(o: Any?) {
                try {
                    val json = (o as JSONObject)
                    // The avatar comes from the figureurl_qq_2 field; a missing avatar or nickname
                    // becomes an empty string.
                    val avatar = json.optString("figureurl_qq_2") ?: ""
                    val nickname = json.optString("nickname") ?: ""
                    setResult(Activity.RESULT_OK,
                            Intent().putExtras(QQLoginRes(LoginResult.Success(
                                    LoginSuccess.QQLoginSuccess(openId, nickname, avatar)))
                                    .toBundleWithPrefix()))
                } catch (e: JSONException) {
                    setResult(Activity.RESULT_OK,
                            Intent().putExtras(QQLoginRes(LoginResult.Error(e)).toBundleWithPrefix()))
                } finally {
                    // finish sits in finally, so the activity closes after both the success result
                    // and the JSON-error result.
                    finish()
                }
            }

            override fun onError(e: UiError?) {
                setResult(Activity.RESULT_OK,
                        Intent().putExtras(QQLoginRes(LoginResult.Error(IllegalArgumentException(e.toString()))).toBundleWithPrefix()))
                finish()
            }

            override fun onWarning(warning: Int) {
            }
        })
    }

    /**
     * Left empty so the back key cannot close the screen before a result has been set.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val qqLoginInit = QQLoginInit.instance
        val installed = qqLoginInit.tencent.isQQInstalled(this)
        if (!installed) {
            setResult(Activity.RESULT_OK,
                    Intent().putExtras(QQLoginRes(LoginResult.UnInstall).toBundleWithPrefix()))
            finish()
            return
        }
        // A still-valid stored session skips the login screen and reuses the openId the Tencent
        // instance kept from an earlier login.
        if (!qqLoginInit.tencent.isSessionValid) {
            qqLoginInit.tencent.login(this, "all", loginListener)
        } else {
            val openId = qqLoginInit.tencent.openId
            requestUserInfo(openId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes the SDK's login reply back to loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }
}
